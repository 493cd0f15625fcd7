/*
 * Shows the recycle-bin screen: a three-column grid of deleted photos and videos that can be
 * previewed, selected, restored or permanently deleted. onCreate reads a mode value, and initmList
 * loads the bin from DeleteHelper. A background ProcessDataTask then purges entries older than ten
 * days and re-sorts the rest. Selection mode is driven by EventBus events: RecentDeleteEvent opens
 * the top and bottom bars, and ChangeMainTitleEvent changes the selection flags. Delete and
 * restore both split mList into kept rows and selectedBeans, then act on the selected ones. The
 * RxBus subscription drops a bean from the grid when another screen reports it.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.cloud.RxBusBean;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.event.RecentDeleteEvent;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.ui.adpter.SortImageAdapter;
import com.solvonex.albummanagement.ui.fragment.DeleteFinishFragment;
import com.solvonex.albummanagement.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Row convention used throughout: an AlbumBean with a null path is a day header, and any bean with
 * a path is a media item belonging to the nearest header above it.
 */
public class RecentDeleteActivity extends BaseActivity {
    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;
    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;
    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;
    @BindView(R.id.tv_global_title_center)
    TextView tvsortitemtitle;
    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;
    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;
    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.ll_sort)
    RelativeLayout llSort;
    @BindView(R.id.view_stub_top)
    ViewStub viewStubTop;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    /**
     * RxBus subscription created in initView; it must be released in onDestroy so that later posts
     * never reach a destroyed screen.
     */
    private Subscription subscription;
    private ProcessDataTask mTask;
    private SortImageAdapter mAdapter;
    /**
     * Toggled by the "select all" text in the top bar and reset by hideTitle; the delete handler
     * also reads it to decide whether to send its analytics event.
     */
    private boolean isSelectAll = false;
    /**
     * Filled by deleteSelected or restoreData with the items the user chose; restoreBean walks it
     * by index, so it must not change while a restore is running.
     */
    List<AlbumBean> selectedBeans = new ArrayList<>();

    public static final int SHOW_DELETE = 1;
    public static final int HIDE_DELETE = 2;

    private TextView selectCountTitle;
    private View addTopView;
    /**
     * Backing list shared by reference with SortImageAdapter, so every change must be followed by
     * a notify call on the adapter.
     */
    private ArrayList<AlbumBean> mList = new ArrayList<>();
    /**
     * Snapshot of the media rows (no headers) handed to the preview screen.
     */
    private ArrayList<AlbumBean> lookList = new ArrayList<>();

    /**
     * Mode read from the launching intent; initmList only fills the grid for the value 25, and any
     * other value leaves the grid empty.
     */
    private int onclickStatus = 0;
    /**
     * Either SHOW_DELETE while the selection bars are open, or HIDE_DELETE; onBackPressed relies
     * on it.
     */
    private int showStatus = HIDE_DELETE;//是否显示菜单栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the launching intent must carry this extra
        // bundle.
        onclickStatus = extras.getInt("image_8_gif_9_video_10");
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_recent_delete);
        initView();
    }

    /**
     * Number of failed renames in the current restore run; restoreData resets it before
     * restoreBean starts.
     */
    private int failedCount = 0;

    private void initView() {
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.GONE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        flGlobalTitleLeft.setOnClickListener(v -> finish());
        initRecyclerview();
        // Updates from RxBus are delivered on the main thread because mList and the adapter are
        // only touched there.
        subscription = RxBus.getInstance().tObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        RxBusBean mRxBusBean = (RxBusBean) o;
                        // Only "RecentlyDelete" messages are handled; the first grid row whose
                        // path equals the reported bean's path is removed. Header rows have a null
                        // path, so equals never matches them.
                        if (mRxBusBean.getIntent().equals("RecentlyDelete")) {
                            AlbumBean albumBean = (AlbumBean) mRxBusBean.getMsg2();
                            for (int i = 0; i < mList.size(); i++) {
                                if (albumBean.getPath().equals(mList.get(i).getPath())) {
                                    mList.remove(i);
                                    break;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Fills mList synchronously from DeleteHelper so the grid has content at once. It then hands
     * the same list to ProcessDataTask, which replaces its contents with the purged and sorted
     * result once it finishes.
     */
    private void initRecyclerview() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        initmList();

        rvPhoto.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(manager);

        mAdapter = new SortImageAdapter(this, mList);
        mAdapter.setType(1);
        mTask = new ProcessDataTask(mAdapter);
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mList);
        rvPhoto.setAdapter(mAdapter);
        // On tap, every row with a path is copied into lookList, which drops the day headers. That
        // list goes to RecentlyLookActivity with the tapped path, so the preview can page through
        // all items starting at that one.
        mAdapter.setOnItemClickListener((view, path) -> {
            lookList.clear();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getPath() != null) {
                    lookList.add(mList.get(i));
                }
            }
            Intent mIntent = new Intent(RecentDeleteActivity.this, RecentlyLookActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", lookList);
            bundle.putString("RecentlyLook", path);
            mIntent.putExtras(bundle);
            startActivity(mIntent);

        });
    }

    private void initmList() {
        switch (onclickStatus) {
            case 25:
                tvsortitemtitle.setText(R.string.sort_deleted);
                // Photos are added before videos; the order only lasts until ProcessDataTask
                // re-sorts the list by date.
                List<AlbumBean> photos = DeleteHelper.getInsatnce().getDeletePhoto();
                List<AlbumBean> videos = DeleteHelper.getInsatnce().getDeleteVideo();
                mList.addAll(photos);
                mList.addAll(videos);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // EventBus registration and the RxBus subscription are both released here, matching
        // onCreate and initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * 根据事件类型改变选择状态或删除选中项
     * @param event 状态值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {
        // Type 1 clears selection on every row, headers included. Type 3 marks headers as fully
        // chosen and items with choose state 1. Type 4 clears the header flags and gives items
        // state 2. Only rows whose choose state is exactly 1 count as selected when deleting or
        // restoring.
        if (event.getType() == 1) {
            //取消全选
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(false);
                }
                albumBean.setIsChoose(0);
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 2) {
            //删除
            deleteSelected(true);
        } else if (event.getType() == 3) {
            //全选
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(true);
                } else {
                    albumBean.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 4) {
            //取消全选
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(false);
                } else {
                    albumBean.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Rebuilds mList without the chosen items and collects them in selectedBeans. A header is
     * dropped when every item under it is chosen or it has no items. Example, after the first
     * step: [H1, a✓, b, H2, c✓] becomes [H1, ad, b], and selectedBeans is [a, c].
     */
    private void deleteSelected(boolean showDialog) {
        List<AlbumBean> data = new ArrayList<>();
        selectedBeans.clear();
        // Removes whatever sits at index 1. After an earlier delete or restore, that is the ad
        // placeholder this method inserts right after the first kept header, so the placeholder is
        // not treated as a day header and is not duplicated.
        if (mList.size() >= 2) {
            mList.remove(1);
        }
        boolean isAdd = false;
        for (int i = 0; i < mList.size(); i++) {

            AlbumBean bean = mList.get(i);
            if (bean.getPath() == null) {
                // Scans forward from the header while items are chosen. It stops at the next
                // header, at the first unchosen item, or at the end of the list. Only stopping on
                // an unchosen item leaves a media row at sum, which keeps the header.
                int sum = i + 1;
                while (sum < mList.size()) {
                    //遇到下一天的标题，跳出循环
                    if (mList.get(sum).getPath() == null) {
                        break;
                    }
                    //查看该天还有是否有图片未选中,有则结束循环
                    if (mList.get(sum).getIsChoose() != 1) {
                        break;
                    }
                    sum++;
                }
                if (sum >= mList.size() || mList.get(sum).getPath() == null) {
                    continue;
                }

                bean.setChooseOneDay(false);
                data.add(bean);

                // Only one ad placeholder is added per rebuild, directly after the first header
                // that survives.
                if (!isAdd) {
                    isAdd = true;
                    AlbumBean ad = new AlbumBean();
                    ad.setAd(true);
                    data.add(ad);
                }
            } else if (bean.getIsChoose() != 1) {
                // Unchosen items have their state reset to 0 so they show as unselected once the
                // bars close.
                bean.setIsChoose(0);
                data.add(bean);
            } else {
                //选中的加入到删除列表
                selectedBeans.add(bean);
            }
        }
        mList.clear();
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
        hideTitle();

        // Any exception from showing the confirmation fragment is only printed; the list update
        // above and the deletion below still happen.
        if (showDialog) {
            try {
                DeleteFinishFragment fragment = new DeleteFinishFragment();
                fragment.show(getSupportFragmentManager(), "stone");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //从回收站中删除，子线程中操作
        final List<AlbumBean> beansToDelete = new ArrayList<>(selectedBeans);
        App.getThreadPool().execute(new Runnable() {
            @Override public void run() {
                deleteToBin(beansToDelete);
            }
        });
    }

    /**
     * 从回收站中彻底删除文件
     * @param beans 删除后不再可以进行恢复
     */
    private void deleteToBin(List<AlbumBean> beans) {
        // Runs on an App thread pool thread; each bean goes to DeleteHelper.deletePhotoReal, which
        // is what makes the removal permanent.
        for (AlbumBean albumBean : beans) {
            DeleteHelper.getInsatnce().deletePhotoReal(App.getInstance(), albumBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(RecentDeleteEvent event) {
        // The stub is inflated only the first time. After inflating, a ViewStub takes itself out
        // of the layout, so later lookups return null and this step is skipped.
        ViewStub viewStub = (ViewStub) findView(R.id.view_stub_top);
        if (viewStub != null) {
            viewStub.inflate();
        }
        addTopView = findView(R.id.layout_top_title_sort);
        // Types 1 and 3, and type 2 with extra 0, open selection mode. Type 2 with extra 1 closes
        // it. Type 3 also refreshes the "selected N" counter from the adapter.
        if (event.getType() == 1) {
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();

        } else if (event.getType() == 2) {
            if (event.getExtraInt() == 0) {
                showStatus = SHOW_DELETE;
                addTopTitle();
                addBelowTitle();
            } else if (event.getExtraInt() == 1) {
                showStatus = HIDE_DELETE;
                hideTitle();
            }

        } else if (event.getType() == 3) {
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        }
    }

    @Override
    public void onBackPressed() {
        // While selection bars are showing, back only closes them and clears the selection;
        // otherwise the screen is left.
        if (showStatus == SHOW_DELETE) {
            hideTitle();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * 菜单栏上的操作
     */
    private void addTopTitle() {
        // Listeners are attached again on every call, replacing the earlier ones, so calling this
        // repeatedly is harmless.
        addTopView.setVisibility(View.VISIBLE);
        addTopView.bringToFront();
        ImageView top_back = addTopView.findViewById(R.id.iv_global_title_left);
        TextView top_title = addTopView.findViewById(R.id.tv_global_title_left);
        ImageView top_right = addTopView.findViewById(R.id.iv_global_title_right);
        TextView top_liner = addTopView.findViewById(R.id.tv_global_title_right);
        selectCountTitle = addTopView.findViewById(R.id.tv_global_title_center);
        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        top_back.setVisibility(View.VISIBLE);
        top_title.setVisibility(View.GONE);
        top_right.setVisibility(View.GONE);
        top_liner.setVisibility(View.VISIBLE);
        top_liner.setText(R.string.select_all);

        // Hides both bars and posts ChangeMainTitleEvent(1), which changeUI handles by clearing
        // every row's selection.
        top_back.setOnClickListener(v -> {
            addTopView.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.GONE);
            EventBus.getDefault().post(new ChangeMainTitleEvent(1));
        });

        top_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting from the main thread to a MAIN-mode subscriber runs changeUI at once, so
                // the counter read afterwards already reflects the new select-all or deselect-all
                // state.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    AdAppHelper.getInstance(getApplication()).sendClickEvent("最近删除页面","长按全选按钮");
                    TextView t = addTopView.findViewById(R.id.tv_global_title_right);
                    t.setText(R.string.un_select_all);
                    EventBus.getDefault().post(new ChangeMainTitleEvent(3));
                } else {
                    TextView t = addTopView.findViewById(R.id.tv_global_title_right);
                    t.setText(R.string.select_all);
                    EventBus.getDefault().post(new ChangeMainTitleEvent(4));
                }
                selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());

            }
        });
    }

    /**
     * 添加底部菜单导航栏
     */
    private void addBelowTitle() {
        mLlBottom.setVisibility(View.VISIBLE);
        mLlBottom.requestFocus();
        LinearLayout delete = mLlBottom.findViewById(R.id.ll_delete);
        LinearLayout restore = mLlBottom.findViewById(R.id.ll_restore);
        // Delete first requests the storage permission group. Only on grant does it check that
        // something is selected and ask for confirmation; a denial just shows a toast.
        delete.setOnClickListener(v -> PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                if (isSelectAll) {
                    AdAppHelper.getInstance(getApplication()).sendClickEvent("最近删除界面","全部删除按钮");
                }
                if (mAdapter.getSelectCount() > 0) {
                    showDeleteDialog();
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.please_choose_photo));
                }
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
            }
        }).request());
        // Restore asks for no permission. It needs at least one selected item, then confirms
        // through showRestoreDialog.
        restore.setOnClickListener(v -> {
            AdAppHelper.getInstance(getApplication()).sendClickEvent("最近删除界面","恢复按钮");
            if (mAdapter.getSelectCount() > 0) {
                showRestoreDialog();
            } else {
                ToastUtils.showShort(getResources().getString(R.string.please_choose_photo));
            }
        });
    }

    /**
     * Uses the same header and ad-placeholder rebuild as deleteSelected, with selectedBeans
     * holding the items to restore. The adapter is refreshed later, by restoreBean, once every
     * file has been handled.
     */
    private void restoreData() {
        List<AlbumBean> data = new ArrayList<>();
        selectedBeans.clear();
        if (mList.size() >= 2) {
            mList.remove(1);
        }
        boolean isAdd = false;
        for (int i = 0; i < mList.size(); i++) {
            AlbumBean bean = mList.get(i);

            if (bean.getPath() == null) {
                int sum = i + 1;
                while (sum < mList.size()) {
                    //遇到下一天的标题，跳出循环
                    if (mList.get(sum).getPath() == null) {
                        break;
                    }
                    //查看该天还有是否有图片未选中,有则结束循环
                    if (mList.get(sum).getIsChoose() != 1) {
                        break;
                    }
                    sum++;
                }
                if (sum >= mList.size() || mList.get(sum).getPath() == null) {
                    continue;
                }

                bean.setChooseOneDay(false);
                data.add(bean);
                if (!isAdd) {
                    isAdd = true;
                    AlbumBean ad = new AlbumBean();
                    ad.setAd(true);
                    data.add(ad);
                }
            } else if (bean.getIsChoose() != 1) {
                bean.setIsChoose(0);
                data.add(bean);
            } else {
                //选中的加入到恢复列表
                selectedBeans.add(bean);
            }
        }
        mList.clear();
        mList.addAll(data);

        // The run starts only when something was chosen; failedCount is reset so the final toast
        // counts this run alone.
        if (selectedBeans.size() > 0) {
            hideTitle();
            failedCount = 0;
            restoreBean(0);
        }
    }

    /**
     * 从回收站中恢复文件
     * @param i 遍历的进度
     */
    private void restoreBean(int i) {
        // Processes one bean per call and then recurses with i + 1. Once i passes the last bean,
        // the grid refreshes, or the screen closes if nothing is left. PermissionEvent(1) is
        // posted, and a toast shows the totals, e.g. 3 selected with 1 failed rename gives
        // "Success 2files,Failed 1files."
        if (i >= selectedBeans.size()) {
            //恢复后没图片 ,直接退出
            if (mList.size() <= 0) {
                finish();
            } else {
                mAdapter.notifyDataSetChanged();
            }
            EventBus.getDefault().post(new PermissionEvent(1));
            ToastUtils.showShort("Success " + (selectedBeans.size() - failedCount) + "files,Failed " + failedCount + "files.");
        } else {
            boolean rename = false;
            AlbumBean bean = selectedBeans.get(i);
            // Flag 0 is handled as a photo and flag 1 as a video. For any other flag, rename stays
            // false, so that bean is counted as failed.
            if (bean.getFlag() == 0) {
                String path = bean.getPath();
                File file = new File(path);

                String name = file.getName();
                //获取去.后的名字
                String target = new File(file.getAbsoluteFile().getParentFile(),
                        name.substring(1, name.length())).getAbsolutePath();
                rename = file.renameTo(new File(target));
                // The media scan request is made whether or not the rename succeeded.
                TCommonUtils.dealwithMediaScanIntentData(App.getInstance(), target);
                //从回收站中删除已经存在的数据
                deleteDumpPhoto(path);
            } else if (bean.getFlag() == 1) {
                String path = bean.getPath();
                File file = new File(path);

                String name = file.getName();
                //获取去.后的名字
                String target = new File(file.getAbsoluteFile().getParentFile(),
                        name.substring(1, name.length())).getAbsolutePath();
                rename = file.renameTo(new File(target));
                TCommonUtils.dealwithMediaScanIntentData(App.getInstance(), target);
                //从回收站中删除已经存在的数据
                deleteDumpVideo(path);
            }

            // Only a false result from renameTo counts as a failure; the bin record is removed
            // either way.
            if (!rename) {
                failedCount++;
            }
            restoreBean(i + 1);
        }
    }

    /**
     * 从回收站记录中移除已恢复的文件
     * @param path 回收站中的文件路径
     */
    private void deleteDumpPhoto(String path) {
        // The split takes a regex, so the pipe is escaped. The leading "|" produces an empty first
        // element, which the isEmpty check below discards.
        String[] split = SPUtils.getInstance(DeleteHelper.PHOTO_SP_NAME).getString(DeleteHelper.PHOTO_DUMP_ALL, "").split("\\|");
        List<String> strings = new ArrayList<>();
        for (String s : split) {
            strings.add(s);
        }

        List<String> remove = new ArrayList<>();
        for (String s : strings) {
            // Despite its name, this list holds the entries that are kept. Only the path's own
            // entry ("time*path") is dropped, so "|1*/x/.boat|2*/x/.red.boat" with path "/x/.boat"
            // is stored back as "|2*/x/.red.boat".
            if (!TextUtils.isEmpty(s) && !s.endsWith("*" + path)) {
                remove.add(s);
            }
        }
        // The kept entries are joined back with a leading "|" each; if none are kept, the empty
        // string is stored.
        String image = "";
        for (String str : remove) {
            image = image + "|" + str;
        }
        SPUtils.getInstance(DeleteHelper.PHOTO_SP_NAME).put(DeleteHelper.PHOTO_DUMP_ALL, image);
    }

    private void deleteDumpVideo(String path) {
        String[] split = SPUtils.getInstance(DeleteHelper.VIDEO_SP_NAME).getString(DeleteHelper.VIDEO_DUMP_ALL, "").split("\\|");
        List<String> strings = new ArrayList<>();
        for (String s : split) {
            strings.add(s);
        }

        List<String> remove = new ArrayList<>();
        for (String s : strings) {
            if (!TextUtils.isEmpty(s) && !s.endsWith("*" + path)) {
                remove.add(s);
            }
        }
        String video = "";
        for (String str : remove) {
            video = video + "|" + str;
        }
        SPUtils.getInstance(DeleteHelper.VIDEO_SP_NAME).put(DeleteHelper.VIDEO_DUMP_ALL, video);
    }

    /**
     * Leaves selection mode and asks the adapter to reset its items. It uses addTopView, so
     * updateUI must have run at least once before this is called.
     */
    private void hideTitle() {
        showStatus = HIDE_DELETE;
        isSelectAll = false;
        addTopView.setVisibility(View.GONE);
        mLlBottom.setVisibility(View.GONE);
        mAdapter.resetAllItem();
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_title));
        builder.setMessage(getResources().getString(R.string.delete_sure));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Called directly: a posted ChangeMainTitleEvent(2) would also reach the timeline.
                deleteSelected(true);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is only shown while the activity is not finishing, so a confirm is never
        // offered after the screen has closed.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Confirming starts restoreData; cancel only dismisses the dialog.
     */
    private void showRestoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.restore));
        builder.setMessage(getResources().getString(R.string.restore_files));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                restoreData();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * 后台线程数据处理
     */
    private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Integer, List<AlbumBean>> {
        /**
         * The same adapter instance the activity holds; it is refreshed after the outer mList is
         * replaced.
         */
        private SortImageAdapter mAdapter;

        public ProcessDataTask(SortImageAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        protected List<AlbumBean> doInBackground(List<AlbumBean>... params) {
            // Runs on the thread-pool executor passed in initRecyclerview; onPostExecute then
            // hands the result to showResult on the main thread.
            List<AlbumBean> list = processData(params);
            return list;
        }

        @Override
        protected void onPostExecute(List<AlbumBean> list) {
            showResult(list);
        }

        @SafeVarargs
        protected final List<AlbumBean> processData(List<AlbumBean>... params) {
            List<AlbumBean> mList = new ArrayList<>();
            // Iterates over a copy of the passed list, so the purge loop does not walk the live
            // mList directly.
            ArrayList<AlbumBean> data = new ArrayList<>(params[0]);
            for (AlbumBean albumBean : data) {
                if (albumBean != null) {
                    //删除所有超过10天的文件
                    long delTime = System.currentTimeMillis() - 10 * 24 * 60 * 60 * 1000;
                    if (Long.valueOf(albumBean.getAddDate()) < delTime) {
                        FileUtil.deleteFile(albumBean.getPath());
                        DeleteHelper.getInsatnce().deletePhotoReal(App.getInstance(), albumBean);
                    } else {
                        albumBean.setIsChoose(0);
                        mList.add(albumBean);
                    }
                }
            }
            // SortDataByDate groups the surviving entries into the date-sorted list the grid
            // shows.
            return SortDataByDate.sortList(mList);
        }

        protected void showResult(List<AlbumBean> result) {
            super.onPostExecute(result);
            // Here mList is the activity's field, not the local list in processData; its contents
            // are replaced wholesale, discarding the unsorted rows initmList added.
            mList.clear();
            mList.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
    }
}
