/*
 * Shows one story album as a three-column photo grid and lets the user select photos and move them
 * to the recycle bin. After the views are bound, a background task turns the photo list held by
 * PhotoUpImageItemManager into AlbumBean rows with a header row first, then refills the shared
 * mList that the adapter draws. Bus events drive everything else. ChangeMainTitleEvent inflates
 * and toggles the selection bars. RemoveStickyEvent and the delete dialog rebuild mList without
 * the chosen rows. RxBus and RecentDeleteEvent messages reload the grid. showStatus records
 * whether the selection bars are up, so a back press leaves selection mode before it closes the
 * screen.
 */
package com.solvonex.albummanagement.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.Constants;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.cloud.RxBusBean;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.database.bean.ClassificationPhoto;
import com.solvonex.albummanagement.delete.DeleteHelper;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.RecentDeleteEvent;
import com.solvonex.albummanagement.event.RemoveStickyEvent;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.StoryDetailAdapter;
import com.solvonex.albummanagement.ui.fragment.DeleteFinishFragment;
import com.solvonex.albummanagement.util.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 专辑详情界面
 */
public class StoryDetailActivity extends BaseActivity{
    @BindView(R.id.rv_story_detail)
    RecyclerView rvPhoto;
    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;
    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;
    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;
    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;
    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;
    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;
    @BindView(R.id.tv_global_title_center)
    TextView tvGlobalTitleCenter;

    /**
     * Centre text of the inflated top selection bar; it is assigned only in addTopTitle, so the
     * type-9 count refresh depends on addTopTitle having run first.
     */
    private TextView selectCountTitle;
    /**
     * Top and bottom selection bars; both stay null until a ChangeMainTitleEvent inflates their
     * stubs, and resetPage and hideTitle use them without a null check.
     */
    private View addTopView;
    private View addBelowView;

    private String mTitle;
    private String dateDuration;
    /**
     * Folder taken from the "path" extra; the RxBus reloads run only when it is non-empty, and the
     * add button passes it on as the folder name.
     */
    private String path;
    private StoryDetailAdapter mAdapter;
    /**
     * The same list object the adapter renders, so it is refilled in place and never reassigned.
     * Index 0 is the header row, and deleteSelected treats later rows with a null path as group
     * rows for the photos after them.
     */
    private List<AlbumBean> mList;

    /**
     * Photo rows only, without header or group rows; rebuilt by processPhotos and deleteSelected,
     * and sorted and handed to the preview on item click.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();
    private boolean isSelectAll = false;

    /**
     * Rows that were chosen in the last deleteSelected pass; the list is cleared at the start of
     * every pass.
     */
    private List<AlbumBean> deleteList = new ArrayList<>();
    /**
     * SHOW_DELETE while the selection bars are visible, HIDE_DELETE otherwise.
     */
    private int showStatus = HIDE_DELETE;   // 表示未显示选中标题
    public static final int SHOW_DELETE = 1;
    public static final int HIDE_DELETE = 2;

    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_detail);
        initView();
        initData();
        EventBus.getDefault().register(this);
        // Shows the full-screen ad when the remote control value is "1"; the default of "1" means
        // it also shows when no value is set.
        if ("1".equals(AdsUtils.getCustomCtrlValue("album_details_full_ad","1"))) {
            AdsUtils.showFullAd("相册详情界面");
        }
        // Reloads from the folder on a "HiddenUpdate" message; the cast assumes every item on this
        // RxBus is an RxBusBean.
        subscription = RxBus.getInstance().tObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        RxBusBean rxBusBean = (RxBusBean)o;
                        if (rxBusBean.getIntent().equals("HiddenUpdate")){
                            if (path != null && path.length() > 0) {
                                // The directory listing is read here on the main thread; only the
                                // conversion runs on the thread pool.
                                new ProcessDataTask(mAdapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FileUtil.getImgListByDir(path));
                            }
                        }
                    }
                });
    }

    private void initView() {
        // Handles "UPDATE_ALBUM", which showDeleteDialog posts once the bin move has finished;
        // mAdapter is read when the message arrives, after initRecyclerView has set it.
        subscription = RxBus.getInstance().tObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(final Object o) {
                        RxBusBean rxBusBean = (RxBusBean) o;
                        if (rxBusBean.getIntent().equals("UPDATE_ALBUM")) {
                            if (path != null && path.length() > 0) {
                                new ProcessDataTask(mAdapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, FileUtil.getImgListByDir(path));
                            }
                        }
                    }
                });
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.VISIBLE);
        ivGlobalTitleRight.setImageResource(R.mipmap.album_add);
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivGlobalTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current folder to CreatFloderActivity through static Constants fields
                // rather than intent extras.
                Constants.isNeedCreatFloderShowDialog = false;
                Constants.FloderName = path;
                startActivity(new Intent(StoryDetailActivity.this, CreatFloderActivity.class));
            }
        });

        // Must run before initData, which builds its ProcessDataTask from mAdapter.
        initRecyclerView();

    }

    private void initRecyclerView() {
        // Keeps one list instance, so the adapter built below and later refills share it.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        rvPhoto.setHasFixedSize(true);
        GridLayoutManager gridManager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(gridManager);
        mAdapter = new StoryDetailAdapter(this, mList);
        rvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new StoryDetailAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String position) {
                // Sorts originalList in place by AlbumBean's natural order before it is handed to
                // the preview; the position string is forwarded unchanged.
                Collections.sort(originalList);
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent intent = new Intent(StoryDetailActivity.this, PreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Without extras nothing loads, and the grid stays empty apart from its fixed layout.
     */
    private void initData() {
        ProcessDataTask processDataTask = new ProcessDataTask(mAdapter);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            dateDuration = bundle.getString("date");
            path = bundle.getString("path");

            tvGlobalTitleCenter.setText(mTitle);
            // The first load uses the photo beans cached in the manager, not a directory listing.
            processDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, PhotoUpImageItemManager.getInstance().getPhotoBeans());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //子线程处理数据
    @SuppressLint("StaticFieldLeak")
    private class ProcessDataTask extends AsyncTask<List, Integer, List<AlbumBean>> {

        /**
         * The adapter is captured when the task is built; updateList notifies this reference.
         */
        private StoryDetailAdapter mAdapter;

        public ProcessDataTask(StoryDetailAdapter adapter) {
            mAdapter = adapter;
        }

        /**
         * Converts each non-null photo into an unchosen "image" row, sorts the rows by date, and
         * puts a header row in front. For example, with five photos the header's cover is the path
         * at index 2 of the sorted list; with two photos it is "".
         */
        protected List<AlbumBean> processPhotos(List<ClassificationPhoto>... params) {
            List<AlbumBean> photos = new ArrayList<>();
            List<ClassificationPhoto> classificationPhotos = params[0];
            for (int i = 0; i < classificationPhotos.size(); i++) {
                ClassificationPhoto classificationPhoto = classificationPhotos.get(i);
                if (classificationPhoto != null) {
                    AlbumBean photoBean = new AlbumBean();
                    photoBean.setFlag(0);
                    photoBean.setType("image");
                    photoBean.setAddDate(classificationPhoto.getTime());
                    photoBean.setPath(classificationPhoto.getPath());
                    photoBean.setIsChoose(0);
                    photoBean.setChooseOneDay(false);
                    photoBean.setSize(classificationPhoto.getSize() + "");
                    photos.add(photoBean);
                }
            }
            // Snapshot taken before sortList, so it holds the converted photos in input order; it
            // is written on the pool thread.
            originalList = new ArrayList<>(photos);
            photos = SortDataByDate.sortList(photos);
            AlbumBean headAlubm = new AlbumBean();
            headAlubm.setTitle(mTitle);
            // Cover comes from index 2 of the sorted list; a list of fewer than three rows gives
            // an empty path.
            headAlubm.setPath(photos.size() > 2 ? photos.get(2).getPath() : "");
            headAlubm.setAddDate(dateDuration);
            photos.add(0, headAlubm);
            return photos;
        }

        @Override
        protected List<AlbumBean> doInBackground(List... params) {
            // params[0] must be a List of ClassificationPhoto; the raw List type lets any list
            // through, and processPhotos casts it.
            return processPhotos(params);
        }

        /**
         * Runs on the main thread through onPostExecute and replaces the contents of mList without
         * replacing the object, because the adapter holds that reference.
         */
        protected void updateList(List<AlbumBean> data) {
            super.onPostExecute(data);
            mList.clear();
            mList.addAll(data);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(List<AlbumBean> photoBeen) {
            updateList(photoBeen);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every sticky event on the default bus, not only RemoveStickyEvent.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so an event posted before register is delivered at registration. Type 0 marks every
     * row with the event's path as chosen, then rebuilds the list without a finish dialog; rows
     * chosen earlier are removed too.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent event) {
        if (event.getType() == 0) {
            for (AlbumBean item : mList) {
                if (event.getPath().equals(item.getPath())) {
                    item.setIsChoose(1);
                }
            }
            deleteSelected(false);
        }
    }


    /**
     * Type 0 enters selection mode. Type 5 shows the bars for a count of 0 and hides them for 1.
     * Type 9 with a count of -1 only refreshes the count. ViewStub.inflate swaps the stub out of
     * the tree, so later calls find no stub, skip inflating, and reuse the inflated layouts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent event) {
        if (event.getType() == 0) {
            // 设置显示选中title
            ViewStub vsBelow = (ViewStub) findView(R.id.view_stub_below);
            ViewStub vsTop = (ViewStub) findView(R.id.view_stub_top);
            if (vsBelow != null)
                vsBelow.inflate();
            if (vsTop != null)
                vsTop.inflate();

            addBelowView = findView(R.id.layout_below_title);
            addTopView = findView(R.id.layout_top_title);
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();
        } else if (event.getType() == 5) {
            // 刷新选中title信息
            ViewStub vsBelow = (ViewStub) findView(R.id.view_stub_below);
            ViewStub vsTop = (ViewStub) findView(R.id.view_stub_top);
            if (vsBelow != null)
                vsBelow.inflate();
            if (vsTop != null)
                vsTop.inflate();

            addBelowView = findView(R.id.layout_below_title);
            addTopView = findView(R.id.layout_top_title);
            if (event.getSelectCount() == 0) {
                showStatus = SHOW_DELETE;
                // 需要addview
                addTopTitle();
                addBelowTitle();
            } else if (event.getSelectCount() == 1) {
                showStatus = HIDE_DELETE;
                // Hides the bars but leaves adapter selections untouched.
                hideTitle();
            }
        } else if (event.getType() == 9) {
            if (event.getSelectCount() == -1) {
                // 设置显示选中title
                ViewStub vsBelow = (ViewStub) findView(R.id.view_stub_below);
                ViewStub vsTop = (ViewStub) findView(R.id.view_stub_top);
                if (vsBelow != null)
                    vsBelow.inflate();
                if (vsTop != null)
                    vsTop.inflate();

                addBelowView = findView(R.id.layout_below_title);
                addTopView = findView(R.id.layout_top_title);
                // Requires addTopTitle to have run, because that is the only place
                // selectCountTitle is set.
                selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the selection bars are up, back cancels the selection instead of closing the
        // screen.
        if (showStatus == SHOW_DELETE) {
            resetPage();
        } else {
            super.onBackPressed();
            finish();
        }

    }

    /**
     * 更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(RecentDeleteEvent event) {
        // Type 4 reloads from the manager's photo beans after a 2000 ms delay; the Handler is
        // bound to the main looper because this method runs in MAIN mode.
        if (event.getType() == 4 && mAdapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new ProcessDataTask(mAdapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, PhotoUpImageItemManager.getInstance().getPhotoBeans());
                }
            },2000);
        }
    }

    /**
     * Looks the views up inside the inflated top bar; they share ids with the activity's own title
     * bar, but the search is scoped, so the bound fields are unaffected.
     */
    private void addTopTitle() {
        addTopView.setVisibility(View.VISIBLE);
        addTopView.bringToFront();
        ImageView ivGlobalTitleLeft = (ImageView) addTopView.findViewById(R.id.iv_global_title_left);
        TextView tvGlobalTitleLeft = (TextView) addTopView.findViewById(R.id.tv_global_title_left);
        selectCountTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_center);
        ImageView ivGlobalTitleRight = (ImageView) addTopView.findViewById(R.id.iv_global_title_right);
        TextView tvGlobalTitleRight = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout flGlobalTitleLeft = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout flGlobalTitleRight = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_right);
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.VISIBLE);
        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        ivGlobalTitleRight.setVisibility(View.GONE);
        tvGlobalTitleRight.setVisibility(View.VISIBLE);
        tvGlobalTitleRight.setText(R.string.select_all);
        flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPage();
            }
        });
        flGlobalTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between select-all and unselect-all, and the count text is
                // refreshed after either branch.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    TextView tv = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    tv.setText(R.string.un_select_all);
                    mAdapter.selectAllItem();
                } else {
                    TextView tv = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    tv.setText(R.string.select_all);
                    mAdapter.unSelectAllItem();
                }

                selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
            }
        });
    }

    /**
     * 重置页面
     */
    private void resetPage() {
        // Leaves selection mode and clears the adapter's choices; both bars must already be
        // inflated.
        showStatus = HIDE_DELETE;
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        mAdapter.resetAllItem();
    }

    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);
        // Shows the delete bar with a 16×20 dp trash icon; the whole bar is the click target.
        addBelowView.requestFocus();
        TextView tvCenter = (TextView) addBelowView.findViewById(R.id.tv_global_title_center);
        TextView tvTitle = (TextView) addBelowView.findViewById(R.id.tv_title);
        tvCenter.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        FrameLayout flRight = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_right);
        FrameLayout flLeft = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_left);
        flLeft.setVisibility(View.GONE);

        flRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.delete);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.photo_delete);
        // setCompoundDrawables uses the drawable's bounds rather than its intrinsic size, so the
        // bounds must be set first.
        drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(20));
        tvTitle.setCompoundDrawables(drawable, null, null, null);
        tvTitle.setCompoundDrawablePadding(SizeUtils.dp2px(10));

        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                              // Asks for the storage permission group; the confirm dialog opens
                              // only when it is granted, and a denial just shows a toast.
                              PermissionUtils.permission("android.permission-group.STORAGE")
                                      .callback(new PermissionUtils.FullCallback() {
                                          @Override
                                          public void onGranted(List<String> permissionsGranted) {
                                              showDeleteDialog();
                                          }

                                          @Override
                                          public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                              ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                                          }
                                      }).request();
            }
        });
    }

    private void hideTitle() {
        // Hides both bars without changing showStatus or the adapter's selections.
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
    }

    /**
     * 显示删除提示
     */
    private void showDeleteDialog() {
        AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this);
        deleteDialog.setTitle(getResources().getString(R.string.delete_title));
        deleteDialog.setMessage(getResources().getString(R.string.delete_tip));
        deleteDialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The UPDATE_ALBUM reload is posted once deleteToBin has removed the rows it reads.
                // deleteSelected must come before the pool task because it fills deleteList, which
                // deleteToBin reads.
                hideTitle();
                deleteSelected(true);
                // Snapshot for the pool thread, since deleteList is cleared by the next
                // deleteSelected call on the main thread.
                final List<AlbumBean> toBin = new ArrayList<>(deleteList);
                App.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        deleteToBin(toBin);
                        RxBus.getInstance().post(new RxBusBean("UPDATE_ALBUM",null));
                    }
                });
                dialog.dismiss();
            }
        });

        deleteDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Skips showing the dialog while the activity is finishing, because showing a window for a
        // closing activity can throw.
        if (!isFinishing()) {
            deleteDialog.create().show();
        }
    }

    /**
     * Rebuilds mList without chosen photos, collecting them in deleteList. For example, [H, G1,
     * p1*, p2, G2, p3*] (* = chosen) becomes [H, G1, Ad, p2]. G1 is kept because p2 survives after
     * it. G2 is dropped because only chosen photos follow it. The ad row is inserted once, after
     * the first kept group.
     */
    private void deleteSelected(boolean isShowFinishDialog) {
        List<AlbumBean> resultList = new ArrayList<>();
        originalList.clear();
        deleteList.clear();
        int count = 0;
        if (mList.size() >= 3){
            // A previous pass leaves its ad row at index 2 (header, first kept group, ad); it is
            // dropped here before the rebuild.
            mList.remove(2);
        }
        for (int index = 0;index < mList.size();index++) {
            AlbumBean albumBean = mList.get(index);
            if (index == 0) {
                resultList.add(albumBean);
            } else {
                if (albumBean.getPath() == null) {
                    // Skips chosen photos after this group row. The scan stops at the first
                    // unchosen photo, the next null-path row, or the end, and the group is kept
                    // only in the first case.
                    int tempIndex = index + 1;
                    while (tempIndex < mList.size() && mList.get(tempIndex).getPath() != null && mList.get(tempIndex).getIsChoose() == 1) {
                        tempIndex++;
                    }
                    if (tempIndex < mList.size() && mList.get(tempIndex).getPath() != null) {
                        albumBean.setChooseOneDay(false);
                        resultList.add(albumBean);
                        if (count == 0) {
                            count++;
                            AlbumBean adsBean = new AlbumBean();
                            adsBean.setAd(true);
                            resultList.add(adsBean);
                        }
                    }
                } else {
                    if (albumBean.getIsChoose() != 1) {
                        // Surviving photos are reset to unchosen and rebuild originalList for the
                        // preview.
                        albumBean.setIsChoose(0);
                        resultList.add(albumBean);
                        originalList.add(albumBean);
                    } else {
                        deleteList.add(albumBean);
                    }
                }
            }

        }

        mList.clear();
        mList.addAll(resultList);
        mAdapter.notifyDataSetChanged();
        if (isShowFinishDialog) {
            // Showing a fragment can throw once the activity state is saved; the error is printed
            // and the list change stands.
            try {
                DeleteFinishFragment deleteFinishFragment = new DeleteFinishFragment();
                deleteFinishFragment.show(getSupportFragmentManager(), "stone");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the app thread pool, and each bean gets its own current-time timestamp as it is
     * moved to the bin.
     */
    private void deleteToBin(List<AlbumBean> deleteList) {
        for (AlbumBean bean : deleteList) {
            DeleteHelper.getInsatnce().deletePhotoToBinByTag(App.getInstance(), bean, System.currentTimeMillis());
        }
    }

}
