/*
 * Shows the photos and videos that HiddenHelper returns from getDeletePhoto and getDeleteVideo in
 * a three-column grid, and lets the user select some and restore them. onCreate, onResume and
 * onRestart each rebuild mList and the adapter. A background task then strips nulls from a copy,
 * sorts it by date and puts the result back into mList on the main thread. Selection state and the
 * top and bottom title bars are driven by ChangeMainTitleEvent posts, which both changeUI and
 * changeMainShowTitle receive while the activity is registered between onStart and onStop.
 * Confirming the unlock dialog posts type 11, which drops the chosen items from the grid and
 * recovers their files on App's thread pool.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsCustomCtrlUtils;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.delete.HiddenHelper;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.RemoveStickyEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.activityRefreshLogic;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.SortImageAdapter;
import com.solvonex.albummanagement.ui.fragment.DeleteFinishHiddenPhotosUnlockFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 要删除的相册文件
 */
public class HiddenPhotosActivityCloud extends BaseActivity implements activityRefreshLogic {
    private static final String TAG = "HiddenPhotosActivity";
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;   //返回按钮
    @BindView(R.id.bt_add_hidden)
    Button mBtAddHidden;    //无图时  添加按钮
    @BindView(R.id.ll_add_hidden_photo)
    LinearLayout mLlAddHiddenPhoto; //无更多隐私时 添加布局
    @BindView(R.id.ll_hidden)
    LinearLayout mLlHidden;     //最外层隐私 布局
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;

    @BindView(R.id.ll_sort)
    RelativeLayout llSort;
    @BindView(R.id.view_stub_below)
    ViewStub viewStubBelow;

    @BindView(R.id.rv_no_date)
    RelativeLayout mRvNoDate;//无更多隐私图片 布局UI
    @BindView(R.id.bt_add_hidden_have_date)
    Button mBtAddHiddenHaveDate;//无更多隐私图片 布局中的 添加按钮
    @BindView(R.id.ll_add_hidden_photo_have_date)
    LinearLayout mLlAddHiddenPhotoHaveDate;//无更多隐私图片 布局中的 添加布局
    @BindView(R.id.rl_all_date)
    RelativeLayout mRlAllDate;//包含 无更多隐私时 布局、 添加按钮、 添加布局


    @BindView(R.id.view_stub_top)
    ViewStub viewStubTop;
    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;
    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;


    private TextView selectCountTitle;
    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;
    @BindView(R.id.tv_global_title_center)
    TextView tvsortitemtitle;
    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;
    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;
    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;


    private View addBelowView;
    private View addTopView;


    /**
     * SHOW_DELETE means the selection title bars are showing. onBackPressed reads showStatus to
     * decide whether Back closes those bars or leaves the screen.
     */
    public static final int HIDE_DELETE = 2;
    public static final int SHOW_DELETE = 1;
    private int showStatus = HIDE_DELETE;

    private SortImageAdapter mAdapter;
    private ProcessDataTask mTask;
    private boolean isSelectAll = false;
    /**
     * Holds the items whose isChoose was 1 at the last deleteSelected call. That call clears the
     * list first, so changeUI copies it before handing it to a worker thread.
     */
    List<AlbumBean> pendingDeleteList = new ArrayList<>();
    /**
     * Backing list shared with the adapter. Entries with a null path are date headers and the rest
     * are files. deleteSelected may also insert an entry flagged as an ad.
     */
    private List<AlbumBean> mList = new ArrayList<>();
    /**
     * After deleteSelected this holds only the unchosen files that were kept. A grid item click
     * replaces it with mList itself before passing it to the preview manager.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();

    private List<AlbumBean> delListToBean = new ArrayList<>();
    private int loadCount = 0;
    private int onclickStatus = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance(this)
                .logEvent("添加隐私照片", "activity");
        setContentView(R.layout.activity_hidden_photos);
        ButterKnife.bind(this);
        // onResume runs right after onCreate and calls initView again, so the first display loads
        // the list twice.
        initView();

        // The full-screen ad is shown only when the SORT_AD switch is on. It comes after initView,
        // so the grid is already populated underneath.
        if (AdsCustomCtrlUtils.showAdSwitch(this, AdsCustomCtrlUtils.SORT_AD)) {
            AdsUtils.showFull(this, "sort", true, 0, 0);
        }
    }


    private void initView() {

        //隐私照片源
        mList.clear();

        List<AlbumBean> deletePhoto = HiddenHelper.getInsatnce().getDeletePhoto();
        List<AlbumBean> deleteVideo = HiddenHelper.getInsatnce().getDeleteVideo();
        // Photos come before videos here, and that order holds until ProcessDataTask replaces the
        // contents with its sorted result.
        mList.addAll(deletePhoto);
        mList.addAll(deleteVideo);

        // mList is never null at this point. It is empty only when both helper lists are empty,
        // and then the empty-state layout replaces the grid.
        if ((mList == null || mList.size() == 0)) {
            //当没有隐私图片 直接显示添加图片UI

            mRvNoDate.setVisibility(View.VISIBLE);
            mRlAllDate.setVisibility(View.GONE);
        } else {
            //有图片 隐藏添加图片的布局
            mRvNoDate.setVisibility(View.GONE);
            mRlAllDate.setVisibility(View.VISIBLE);
        }

        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.VISIBLE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initRecyclerview reloads the same two helper lists itself, so mList ends up refilled
        // there as well.
        initRecyclerview();
    }


    private void initRecyclerview() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        List<AlbumBean> deletePhoto = HiddenHelper.getInsatnce().getDeletePhoto();
        List<AlbumBean> deleteVideo = HiddenHelper.getInsatnce().getDeleteVideo();
        mList.addAll(deletePhoto);
        mList.addAll(deleteVideo);
        rvPhoto.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(manager);

        // A new adapter and task are made on every call. The task gets its own copy of mList, so
        // the background thread never iterates the list the main thread edits.
        mAdapter = new SortImageAdapter(this, mList);
        mTask = new ProcessDataTask(mAdapter);
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList<AlbumBean>(mList));
        rvPhoto.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new SortImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String path) {
                // The cast holds because mList is only ever assigned an ArrayList. The manager
                // receives that same list object.
                originalList = (ArrayList<AlbumBean>) mList;
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent it = new Intent(HiddenPhotosActivityCloud.this, PreviewActivityHiddenActivity.class);
                Bundle bd = new Bundle();
                // The preview screen gets the clicked path under "position", plus the fixed extra
                // "1" with value "1".
                bd.putString("position", path);
                bd.putString("1", "1");
                it.putExtras(bd);
                startActivity(it);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refresh();
    }


    @OnClick({2131296364, 2131296690, 2131296874, 2131296365, 2131296693, 2131296505})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back://退出
                finish();
                break;
            case R.id.bt_add_hidden://添加隐私
                // Both add buttons, the one in the empty layout and the one in the filled layout,
                // open the same add screen.
                Intent intent = new Intent(HiddenPhotosActivityCloud.this, AddPhotoSoonActivityCloud.class);
                startActivity(intent);
                break;
            case R.id.bt_add_hidden_have_date://添加隐私
                Intent intentTwo = new Intent(HiddenPhotosActivityCloud.this, AddPhotoSoonActivityCloud.class);
                startActivity(intentTwo);
                break;
            case R.id.fl_global_title_right:
                // Forwards to the adapter with a null view and the value 1.
                mAdapter.onLongClick_postion(null, 1);
                break;
        }
    }


    private void playVibration() {
        //设置震动时间
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }


    @Override
    public void initDate() {
        initView();
    }

    //刷新数据所用到的方法
    @Override
    public void refresh() {
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events reach this screen only while
        // it is started. A sticky RemoveStickyEvent still held by EventBus is delivered right at
        // registration.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent event) {

        // Type 1 marks every entry with the event's path as chosen. deleteSelected(false) then
        // drops those entries from the grid without the unlock dialog, and no file recovery is
        // started on this path.
        if (event.getType() == 1) {
            // 还原
            for (AlbumBean albumBean : mList) {
                if (event.getPath().equals(albumBean.getPath())) {
                    albumBean.setIsChoose(1);
                }
            }
            deleteSelected(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {

        // Type 1 clears every selection. Type 11 performs the confirmed unlock. Type 3 selects
        // everything. Type 4 sets file entries to state 2. Headers (null path) use the one-day
        // flag, and files use isChoose.
        if (event.getType() == 1) {

            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(false);
                } else {
                    albumBean.setIsChoose(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 11) {

            // The order matters: deleteSelected must fill pendingDeleteList before the copy is
            // taken. The copy is needed because any later deleteSelected call clears the shared
            // list while the worker may still be iterating it.
            deleteSelected(true);
            final List<AlbumBean> toRecover = new ArrayList<AlbumBean>(pendingDeleteList);
            //还原图片
            App.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Any failure in the recovery run is only printed, and the grid has already
                    // been updated by then.
                    try {
                        deleteToBin(toRecover);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (event.getType() == 3) {
            for (AlbumBean albumBean : mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(true);
                } else {
                    albumBean.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 4) {
            // Only the flags change here, to isChoose 2 for files and false for headers. No entry
            // is removed.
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



    //剔除空对象并按日期排序
    private class ProcessDataTask extends AsyncTask<List<AlbumBean>, Integer, List<AlbumBean>> {
        private SortImageAdapter mAdapter;

        public ProcessDataTask(SortImageAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        //**********子线程************
        @Override
        protected List<AlbumBean> doInBackground(List<AlbumBean>... params) {
            // Null entries in the copy are skipped. The non-null ones keep their order until
            // SortDataByDate.sortList reorders them.
            List<AlbumBean> emptyObjectCleaned = new ArrayList<>();

            // 剔除空对象
            for (AlbumBean albumBean : params[0]) {
                if (albumBean != null) {
                    emptyObjectCleaned.add(albumBean);
                }
            }

            return SortDataByDate.sortList(emptyObjectCleaned);
        }


        //***************主线程************
        @Override
        protected void onPostExecute(List<AlbumBean> albumBeans) {
            super.onPostExecute(albumBeans);

            // The contents are replaced in place so the adapter, which was built over mList, shows
            // the sorted list after the notify.
            mList.clear();
            mList.addAll(albumBeans);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择删除的图片
     */
    private void deleteSelected(boolean needUnlock) {
        // Worked example after sorting: [H1, X, a(chosen), b, H2, c(chosen)]. Index 1 (X) is
        // removed. H1 is kept because b is the first unchosen file after it, and an ad entry
        // follows H1. a and c go to pendingDeleteList, and b is kept and reset to 0. H2 is dropped
        // because only chosen files follow it. Result: [H1, ad, b].
        List<AlbumBean> li = new ArrayList<>();
        originalList = new ArrayList<>();
        pendingDeleteList.clear();
        boolean isHasAd = false;

        // Whenever the list has two or more entries, the entry at index 1 is discarded before
        // rebuilding. At most one ad entry is then added, right after the first header that is
        // kept.
        if (mList.size() >= 2) {
            mList.remove(1);
        }

        for (int i = 0; i < mList.size(); i++) {
            AlbumBean albumBean = mList.get(i);
            if (albumBean.getPath() == null) {
                int j = i + 1;
                // 跳过当天已选中的条目
                while (j < mList.size() && mList.get(j).getPath() != null && mList.get(j).getIsChoose() == 1) {
                    j++;
                }
                // 当天还有未选中的条目时保留日期头
                if (j < mList.size() && mList.get(j).getPath() != null) {
                    albumBean.setChooseOneDay(false);
                    li.add(albumBean);
                    if (!isHasAd) {
                        isHasAd = true;
                        AlbumBean adAlbum = new AlbumBean();
                        adAlbum.setAd(true);
                        li.add(adAlbum);
                    }
                }
            } else if (albumBean.getIsChoose() != 1) {
                // Unchosen files are reset to 0 so leftover states such as 2 from a type 4 event
                // do not carry over.
                albumBean.setIsChoose(0);
                li.add(albumBean);
                originalList.add(albumBean);
            } else {
                pendingDeleteList.add(albumBean);
            }
        }


        mList.clear();
        mList.addAll(li);
        mAdapter.notifyDataSetChanged();

        // Only the confirmed-unlock path asks for the completion dialog. A failure while showing
        // the dialog is caught so the list update still stands.
        if (needUnlock) {
            try {
                DeleteFinishHiddenPhotosUnlockFragment dailogFragment = new DeleteFinishHiddenPhotosUnlockFragment();
                dailogFragment.show(getSupportFragmentManager(), "stone");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //还原图片
    private void deleteToBin(List<AlbumBean> mList) {


        // The parameter shadows the mList field. It iterates the copy built in changeUI, not the
        // grid's list.
        Firebase.getInstance(this)
                .logEvent("隐私照片界面", "解锁成功");
        for (AlbumBean albumBean : mList) {
            try {
                // String.endsWith is case-sensitive, so ".JPG" matches neither branch. Paths with
                // any other ending are skipped silently. Each item has its own try, so one failed
                // recovery does not stop the rest.
                if (albumBean.getPath().endsWith(".jpg") || albumBean.getPath().endsWith(".png")) {
                    HiddenHelper.getInsatnce().recoverPhotoFile(App.getInstance(), albumBean.getPath(), albumBean.getAddDate());
                } else if (albumBean.getPath().endsWith(".mp4")) {
                    HiddenHelper.getInsatnce().recoverVideoFile(App.getInstance(), albumBean.getPath(), albumBean.getAddDate());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)

    public void changeMainShowTitle(ChangeMainTitleEvent event) {
        // A ViewStub removes itself from the hierarchy when inflated, so these null checks let
        // each stub inflate only the first time an event arrives.
        ViewStub viewStub = (ViewStub) findView(R.id.view_stub_below);

        ViewStub viewStub_top = (ViewStub) findView(R.id.view_stub_top);

        if (viewStub != null) {
            viewStub.inflate();
        }
        if (viewStub_top != null) {
            viewStub_top.inflate();
        }
        addBelowView = findView(R.id.layout_below_title_sort);
        addTopView = findView(R.id.layout_top_title_sort);
        // Type 0 shows both selection bars. Type 5 shows them when the event's count is 0 and
        // hides them when it is 1. Type 9 only refreshes the count text. Other types, including
        // 11, only run the inflation and lookups above.
        if (event.getType() == 0) {
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();
        } else if (event.getType() == 5) {
            if (event.getSelectCount() == 0) {
                showStatus = SHOW_DELETE;
                addTopTitle();
                addBelowTitle();
            } else if (event.getSelectCount() == 1) {
                showStatus = HIDE_DELETE;
                hideTitle();
            }
        } else if (event.getType() == 9) {
            // selectCountTitle is assigned only in addTopTitle, so type 9 expects an earlier type
            // 0 or type 5 event with count 0.
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        }
    }

    @Override
    public void onBackPressed() {
        // While the selection bars are up, Back only closes them and resets the adapter. A second
        // Back then leaves the screen.
        if (showStatus == SHOW_DELETE) {
            resetPage();
        } else {
            super.onBackPressed();
        }


    }

    /**
     * addTopView and addBelowView are set only by changeMainShowTitle. That method is also the
     * only place showStatus becomes SHOW_DELETE, so they are set before Back can reach this
     * method.
     */
    private void resetPage() {
        showStatus = HIDE_DELETE;
        isSelectAll = false;
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        mAdapter.resetAllItem();
    }


    private void addTopTitle() {
        addTopView.setVisibility(View.VISIBLE);
        addTopView.bringToFront();
        // Lookups are scoped to addTopView because the inflated bar reuses the global title ids.
        // An unscoped lookup could return the activity's own bound title views instead.
        ImageView leftImage = (ImageView) addTopView.findViewById(R.id.iv_global_title_left);
        TextView leftTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_left);
        selectCountTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_center);
        ImageView rightImage = (ImageView) addTopView.findViewById(R.id.iv_global_title_right);
        TextView rightTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout leftFrameLayout = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout rightFrameLayout = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_right);
        leftFrameLayout.setVisibility(View.VISIBLE);
        rightFrameLayout.setVisibility(View.VISIBLE);
        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());

        leftImage.setVisibility(View.VISIBLE);
        leftTitle.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText(R.string.select_all);

        leftFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPage();
            }
        });

        rightFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips between select-all and unselect-all, swaps the label to match,
                // and refreshes the count from the adapter.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    ((TextView) addTopView.findViewById(R.id.tv_global_title_right)).setText(R.string.un_select_all);
                    mAdapter.selectAllItem();
                } else {
                    ((TextView) addTopView.findViewById(R.id.tv_global_title_right)).setText(R.string.select_all);
                    mAdapter.unSelectAllItem();
                }
                selectCountTitle.setText(getResources().getString(R.string.select)
                        + " " + mAdapter.getSelectCount());

            }
        });


    }

    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);
        addBelowView.requestFocus();
        TextView bottomtitel = (TextView) addBelowView.findViewById(R.id.tv_global_title_center);
        FrameLayout rightframelayout = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_right);
        FrameLayout leftframelayout = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_left);
        leftframelayout.setVisibility(View.GONE);
        rightframelayout.setVisibility(View.GONE);
        bottomtitel.setText(R.string.unlock);
        bottomtitel.setCompoundDrawablePadding(SizeUtils.dp2px(10));


        // The whole bottom bar is the unlock button. Storage permission is requested on every tap;
        // if granted, the confirm dialog opens, and if denied, only a toast is shown.
        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.permission(PermissionConstants.STORAGE).callback(new PermissionUtils.FullCallback() {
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
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
    }


    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.unlock_title));
        builder.setMessage(getResources().getString(R.string.unlock_tip));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Hides both bars before posting type 11. changeUI then removes the chosen items
                // and starts recovery, while changeMainShowTitle takes no branch for 11.
                hideTitle();
                EventBus.getDefault().post(new ChangeMainTitleEvent(11));
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is skipped when the activity is already finishing.
        if (!isFinishing()) {
            builder.create().show();
        }
    }
}
