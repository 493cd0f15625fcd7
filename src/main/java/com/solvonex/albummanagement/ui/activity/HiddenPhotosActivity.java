/*
 * Shows the hidden photos and videos held by HiddenHelper in a three-column grid, and lets the
 * user select items to delete, share or unlock back into normal storage. Each onResume or
 * onRestart runs initView, which reloads mList, switches between the empty and content layouts,
 * and starts a ProcessDataTask that sorts a copy off the main thread and then writes it back into
 * mList. Selection mode is driven by ChangeMainTitleEvent posts on EventBus, which reach both
 * changeUI and changeMainShowTitle while the activity is started. Both the delete and unlock paths
 * first run deleteSelected, which rebuilds mList without the chosen items and collects them in
 * selectedItems. A copy of selectedItems is then handed to a background thread that removes or
 * recovers the files.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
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

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.FileUtils;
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
import com.xuexiang.rxutil.rxjava.RxJavaUtils;
import com.xuexiang.rxutil.rxjava.task.RxAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HiddenPhotosActivity extends BaseActivity implements activityRefreshLogic {
    private static final String TAG = "HiddenPhotosActivity";
    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;
    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;
    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;
    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;
    @BindView(R.id.tv_global_title_center)
    TextView tvsortitemtitle;
    @BindView(R.id.ll_sort)
    RelativeLayout llSort;
    @BindView(R.id.rl_all_date)
    RelativeLayout mRlAllDate;
    @BindView(R.id.ll_hidden)
    LinearLayout mLlHidden;
    @BindView(R.id.rv_no_date)
    RelativeLayout mRvNoDate;
    @BindView(R.id.bt_add_hidden)
    Button mBtAddHidden;
    @BindView(R.id.ll_add_hidden_photo)
    LinearLayout mLlAddHiddenPhoto;
    @BindView(R.id.bt_add_hidden_have_date)
    Button mBtAddHiddenHaveDate;
    @BindView(R.id.ll_add_hidden_photo_have_date)
    LinearLayout mLlAddHiddenPhotoHaveDate;
    @BindView(R.id.view_stub_below)
    ViewStub viewStubBelow;
    @BindView(R.id.view_stub_top)
    ViewStub viewStubTop;
    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;
    /**
     * The most recent sort task. Each initRecyclerview cancels the previous one before creating a
     * new one.
     */
    private ProcessDataTask mTask;
    private SortImageAdapter mAdapter;
    /**
     * Holds 1 while the selection bars are shown and HIDE_DELETE (2) otherwise. onBackPressed
     * reads it to decide whether back leaves selection mode or closes the screen.
     */
    private int showStatus = 2;
    private View addBelowView;
    private View addTopView;
    /**
     * Label in the inflated top bar. It is assigned only by addTopTitle, so it stays null until a
     * type 0 or type 5 event has shown that bar.
     */
    private TextView selectCountTitle;
    /**
     * Select-all toggle state for the top bar's right button. addTopTitle resets it to false every
     * time the bar is shown.
     */
    private boolean isSelectAll = false;
    /**
     * Filled by deleteSelected with the chosen items it removed from the grid. The delete and
     * unlock paths copy it before handing it to a background thread, so a later deleteSelected
     * clearing it does not change work already queued.
     */
    List<AlbumBean> selectedItems = new ArrayList<>();
    /**
     * The same instance is passed to SortImageAdapter, so its contents are always replaced in
     * place with clear and addAll, followed by notifyDataSetChanged, and the variable is not
     * reassigned.
     */
    private List<AlbumBean> mList = new ArrayList<>();
    /**
     * The list handed to the preview screen through PhotoUpImageItemManager. initView fills it in
     * load order, and deleteSelected rebuilds it with only the unchosen items that remain.
     */
    private ArrayList<AlbumBean> originalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance(HiddenPhotosActivity.this).logEvent("添加隐私照片","activity");
        setContentView(R.layout.activity_hidden_photos);
        // The bind must come after setContentView so the annotated views exist. initView
        // dereferences them right away.
        ButterKnife.bind(this);
        initView();
        // The full-screen ad is shown only when AdsUtils returns "1" for this key.
        if("1".equals(AdsUtils.getCustomCtrlValue("hidden_photo_full_ad","1"))){
            AdsUtils.showFullAd("添加隐私照片界面");
        }
    }


    /**
     * Runs from onCreate and again on every refresh or initDate. It loads photos first and then
     * videos into mList, picks the layout from the count, and snapshots the list into
     * originalList. It wires the title's back button and then rebuilds the adapter.
     */
    private void initView() {
        mList.clear();
        List<AlbumBean> delete = HiddenHelper.getInsatnce().getDeletePhoto();
        List<AlbumBean> videos = HiddenHelper.getInsatnce().getDeleteVideo();

        mList.addAll(delete);
        mList.addAll(videos);



        // addBelowView is null until the stubs have been inflated by a ChangeMainTitleEvent. After
        // that, a refresh hides the bottom action bar.
        if(addBelowView!=null){
            addBelowView.setVisibility(View.GONE);
        }

        // For example, 0 hidden items shows the empty placeholder and its add button and hides the
        // floating add button, while 5 items show the grid and the floating add button.
        if (mList != null && mList.size() > 0) {
            mRvNoDate.setVisibility(View.GONE);
            mRlAllDate.setVisibility(View.VISIBLE);
            mLlAddHiddenPhotoHaveDate.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        } else {
            mRvNoDate.setVisibility(View.VISIBLE);
            mRlAllDate.setVisibility(View.GONE);
            mLlAddHiddenPhotoHaveDate.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        }

        // The snapshot is taken before ProcessDataTask sorts mList, so originalList keeps the
        // photos-then-videos load order.
        originalList.clear();
        originalList.addAll(mList);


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

        initRecyclerview();
    }

    /**
     * Builds a fresh adapter over mList and starts the background sort. It reloads the same
     * HiddenHelper lists as initView, so mList holds unsorted items until the task finishes.
     */
    private void initRecyclerview() {

        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();

        List<AlbumBean> delete = HiddenHelper.getInsatnce().getDeletePhoto();
        List<AlbumBean> videos = HiddenHelper.getInsatnce().getDeleteVideo();

        mList.addAll(delete);
        mList.addAll(videos);

        rvPhoto.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(manager);

        mAdapter = new SortImageAdapter(this, mList);
        // cancel(false) lets a running doInBackground finish, but AsyncTask then skips
        // onPostExecute for that task. As a result, a stale sort cannot overwrite the list rebuilt
        // here.
        if (mTask != null) {
            mTask.cancel(false);
        }
        mTask = new ProcessDataTask(mAdapter);

        // The task gets a copy so the worker thread iterates a list the main thread is not
        // mutating. THREAD_POOL_EXECUTOR runs it in parallel rather than on AsyncTask's serial
        // executor.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[]{new ArrayList<AlbumBean>(mList)});

        rvPhoto.setAdapter(mAdapter);
        mAdapter.setIsLong(true);
        mAdapter.setOnItemClickListener(new SortImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, String tag) {

                // The preview screen reads the list from the shared manager, and receives the
                // clicked item's tag as the "position" extra.
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent intent = new Intent(HiddenPhotosActivity.this, PreviewActivityHiddenActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("position", tag);
                bundle1.putString("1", "1");
                intent.putExtras(bundle1);
                startActivity(intent);

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a stopped state runs onRestart and then onResume, so in that case
        // initView runs twice.
        refresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refresh();
    }

    @OnClick({2131296364, 2131296690, 2131296874, 2131296365, 2131296693, 2131296505, 2131296293})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("隐私照片页面", "隐私照片再次添加按钮");

                startActivity(new Intent(HiddenPhotosActivity.this, AddPhotoSoonActivity.class));
                break;
            case R.id.fl_global_title_right:
                //长按进入删除模式
                mAdapter.onLongClick_postion(null, 1);

                break;
            case R.id.bt_add_hidden_have_date:
                HiddenPhotosActivity.this.startActivity(new Intent(HiddenPhotosActivity.this, AddPhotoSoonActivity.class));
                break;
            case R.id.bt_add_hidden:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("隐私照片页面", "添加隐私照片按钮");

                HiddenPhotosActivity.this.startActivity(new Intent(HiddenPhotosActivity.this, AddPhotoSoonActivity.class));
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }


    private void playVibration() {
        // Vibrates for 30 ms through the system vibrator service.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }

    @Override
    public void initDate() {
        initView();
    }

    @Override
    public void refresh() {
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop. A sticky RemoveStickyEvent posted while
        // the screen is stopped is delivered when it registers again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void removeOneItem(RemoveStickyEvent event) {
        if (event.getType() == 1) {

            for (AlbumBean albumBean :
                    mList) {
                if (event.getPath().equals(albumBean.getPath())) {
                    albumBean.setIsChoose(1);
                }
            }
            deleteSelected(false);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent event) {
        if (event.getType() == 1) {
            //全不选中
            for (AlbumBean albumBean :
                    mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(false);//选择状态，刷新
                } else {
                    albumBean.setIsChoose(0);//非选中状态
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 11) {
            //解锁照片
            showStatus=HIDE_DELETE;
            // deleteSelected must run before the copy because it is what fills selectedItems. For
            // example, with two chosen items, toRecover ends up holding those two.
            deleteSelected(true);
            final List<AlbumBean> toRecover = new ArrayList<AlbumBean>(selectedItems);
            // The file recovery runs on an IO thread, and any exception is only printed. The UI
            // callback does nothing, because the grid was already updated by deleteSelected.
            RxJavaUtils.executeAsyncTask(new RxAsyncTask(""){

                @Override
                public Object doInIOThread(Object o) {
                    //移动文件
                    try {
                        deleteToBin(toRecover);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void doInUIThread(Object o) {

                }
            });


        } else if (event.getType() == 3) {
            //选中所有
            for (AlbumBean albumBean :
                    mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(true);//选择状态，刷新
                } else {
                    albumBean.setIsChoose(1);//选中状态
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event.getType() == 4) {
            for (AlbumBean albumBean :
                    mList) {
                if (albumBean.getPath() == null) {
                    albumBean.setChooseOneDay(false);//选择状态，刷新
                } else {
                    // Type 4 moves every item into choose state 2 and clears the day flag on
                    // header entries.
                    albumBean.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Raw AsyncTask: doInBackground filters and sorts on a worker thread, and onPostExecute
     * publishes the result on the main thread. The adapter it notifies is the one it was created
     * with.
     */
    private class ProcessDataTask extends AsyncTask{
        private SortImageAdapter mAdapter;


        @Override
        protected Object doInBackground(Object[] objects) {
            return filterAndSort((List<AlbumBean>[]) objects);
        }

        @Override
        protected void onPostExecute(Object objects) {
            applyResult((List<AlbumBean>) objects);
        }

        public ProcessDataTask(SortImageAdapter sortImageAdapter) {
            mAdapter=sortImageAdapter;
        }


        /**
         * Only the first list argument is read. For example, [a, null, b] becomes [a, b], and that
         * list is then ordered by SortDataByDate.
         */
        protected List<AlbumBean> filterAndSort(List<AlbumBean> ... lists) {
            List<AlbumBean> result = new ArrayList<>();

            for (AlbumBean albumBean : lists[0]) {
                if (albumBean == null) {
                    continue;
                }
                result.add(albumBean);

            }
            result = SortDataByDate.sortList(result);
            return result;
        }

        protected void applyResult(List<AlbumBean> albumBeans) {
            super.onPostExecute(albumBeans);

            // This runs on the main thread, so the adapter's backing list is replaced on the same
            // thread that reads it.
            mList.clear();
            mList.addAll(albumBeans);

            mAdapter.notifyDataSetChanged();

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent changeMainTitleEvent) {
        ViewStub vsb = (ViewStub) findView(R.id.view_stub_below);
        ViewStub vst = (ViewStub) findView(R.id.view_stub_top);
        if (vsb != null) {
            vsb.inflate();
        }
        if (vst != null) {
            vst.inflate();
        }
        addBelowView = findView(R.id.layout_below_title_sort);
        addTopView = findView(R.id.layout_top_title_sort);

        if (changeMainTitleEvent.getType() == 0) {
            showStatus = 1;
            addTopTitle();
            addBelowTitle();
        }


        else if (changeMainTitleEvent.getType() == 5) {
            //判断如果选中的文件等于0，那么就继续添加选中的标题头
            if (changeMainTitleEvent.getSelectCount() == 0) {
                showStatus = 1;
                addTopTitle();
                addBelowTitle();

            } else if (changeMainTitleEvent.getSelectCount() == 1) {
                showStatus=HIDE_DELETE;
                hideTitle();

            }
        } else if (changeMainTitleEvent.getType() == 9) {
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        }


    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves selection mode; otherwise it closes the activity.
        if (showStatus == 1) {
            resetPage();
        }

        else {
            super.onBackPressed();
        }
    }

    /**
     * Reached only when showStatus is 1, which is set only after the stubs were inflated, so both
     * bar views exist. Unlike hideTitle, it also clears the adapter's selection.
     */
    private void resetPage() {
        showStatus=HIDE_DELETE;
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        add.setVisibility(View.VISIBLE);
        mAdapter.resetAllItem();
    }





    /**
     * Shows the top bar in front of the grid and sets the "select N" label. The left button exits
     * selection mode and the right button toggles select all.
     */
    private void addTopTitle() {

        addTopView.setVisibility(View.VISIBLE);
        addTopView.bringToFront();
        ImageView title_top_left_Img = (ImageView) addTopView.findViewById(R.id.iv_global_title_left);
        TextView title_top_left_tex = (TextView) addTopView.findViewById(R.id.tv_global_title_left);
        selectCountTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_center);
        ImageView title_top_right_Img = (ImageView) addTopView.findViewById(R.id.iv_global_title_right);
        TextView title_top_right_text = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout fl_global_title_left = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_left);

        FrameLayout fl_global_title_right = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_right);
        fl_global_title_left.setVisibility(View.VISIBLE);
        fl_global_title_right.setVisibility(View.VISIBLE);

        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());

        title_top_left_Img.setVisibility(View.VISIBLE);
        title_top_left_tex.setVisibility(View.GONE);
        title_top_right_Img.setVisibility(View.GONE);
        title_top_right_text.setVisibility(View.VISIBLE);


        //全选，或则自己选

        title_top_right_text.setText(R.string.select_all);
        // Resetting the toggle here means the first tap after entering selection mode always
        // selects everything.
        isSelectAll = false;
        fl_global_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetPage();

            }
        });

        fl_global_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, the first tap sets true, relabels the button to un_select_all and
                // selects every item. A second tap sets false and unselects them.
                isSelectAll = !isSelectAll;

                if (isSelectAll) {
                    TextView title_top_right_text = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    title_top_right_text.setText(R.string.un_select_all);
                    mAdapter.selectAllItem();
                } else {
                    TextView title_top_right_text = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    title_top_right_text.setText(R.string.select_all);
                    mAdapter.unSelectAllItem();
                }


                // The count is re-read from the adapter after the toggle, so the label matches the
                // new selection.
                selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());


            }
        });

    }

    /**
     * Shows the bottom delete/unlock/share bar and hides the floating add button. The listeners
     * are set again each time the bar is shown, replacing the earlier ones.
     */
    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);//添加选择

        add.setVisibility(View.GONE);//添加右下角

        addBelowView.requestFocus();

        //添加底部的选择标题下的内容,点击事件(从stub中为整个区域添加,到时候显示，隐藏整个stub就可以了)

        LinearLayout delete = (LinearLayout) addBelowView.findViewById(R.id.delete);
        LinearLayout unlock = (LinearLayout) addBelowView.findViewById(R.id.unlock);
        LinearLayout share = (LinearLayout) addBelowView.findViewById(R.id.share);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, only a toast is shown. Otherwise, the chosen items leave
                // the grid first, and their files are deleted on the App thread pool from a copy
                // of selectedItems.
                if (mAdapter.getSelectCount() > 0) {
                    //删除的过程,去除你选择的照片
                    deleteSelected(false);
                    final List<AlbumBean> toDelete = new ArrayList<AlbumBean>(selectedItems);

                    App.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                deletePhoto(toDelete);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    ToastUtils.showShort(getResources().getString(R.string.please_choose_photo));
                }
            }
        });

        //分享内容
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths are gathered from mList entries with choose state 1, in grid order. For
                // example, if items 2 and 5 are chosen, their two paths are shared together.
                if (mAdapter.getSelectCount() > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getIsChoose() == 1) {
                            list.add(mList.get(i).getPath());
                        }
                    }
                    FileUtils.shareMoreFile(HiddenPhotosActivity.this, list);
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.please_choose_photo));
                }
            }
        });

        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdAppHelper.getInstance(getApplication()).sendClickEvent("长按隐私照片页面", "解锁按钮");

                if (mAdapter.getSelectCount() > 0) {
                    // Storage permission must be granted before the confirmation dialog appears.
                    // If it is denied, only a toast is shown.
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
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.please_choose_photo));
                }

            }
        });


    }


    /**
     * Makes one FileUtils call per item. Because the caller's try surrounds the whole loop, an
     * exception on one item stops the rest.
     */
    private void deletePhoto(List<AlbumBean> path) {
        for (int i = 0; i < path.size(); i++) {
            FileUtils.deleteFileAndUpdate(HiddenPhotosActivity.this, new File(path.get(i).getPath()));
        }
    }
    /**
     * Hides the bars without touching the adapter's selection or showStatus.
     */
    private void hideTitle() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        add.setVisibility(View.VISIBLE);
    }
    /**
     * Asks the user to confirm unlocking. Confirm hides the bars and posts
     * ChangeMainTitleEvent(11), which changeUI turns into deleteSelected plus file recovery.
     * Cancel only dismisses the dialog.
     */
    private void showDeleteDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(HiddenPhotosActivity.this);
        builder.setTitle(getResources().getString(R.string.unlock_title));
        builder.setMessage(getResources().getString(R.string.unlock_tip));


        // 确认按钮的点击事件
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                hideTitle();
                EventBus.getDefault().post(new ChangeMainTitleEvent(11));
            }
        });
        // 取消按钮的点击事件
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });


        //判断当前的activity是否正在finish
        if (!this.isFinishing()) {
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * Values used for showStatus: 1 while the selection bars are shown, 2 otherwise.
     */
    public static final int SHOW_DELETE=1;
    public static final int HIDE_DELETE=2;

    /**
     * Rebuilds mList without the chosen items. Unchosen items are kept, reset to state 0 and added
     * to originalList, while chosen items go to selectedItems. Whatever sits at index 1 is removed
     * first. A header (null path) is kept only if the run of chosen items after it ends at an
     * unchosen item. The first kept header is followed by a new ad-flagged placeholder. Example:
     * [H1, ad, a✓, b, H2, c✓] → [H1, ad, b], with selectedItems [a, c] and originalList [b].
     */
    private void deleteSelected(boolean showDialog) {
        List<AlbumBean> alImageBeans = new ArrayList<>();
        originalList.clear();
        selectedItems.clear();
        boolean hasAd = false;
        if(mList.size()>=2){
            //移除广告位置
            mList.remove(1);
        }


        for (int i = 0; i < mList.size(); i++) {
            AlbumBean albumBean = mList.get(i);
            if (albumBean.getPath() == null) {
                //是标题
                int j = i + 1;
                //循环判断后面的内容，如果全部都要删除，那就把头也一并去除了。，否则就保留
                while (j < mList.size()) {

                    if (mList.get(j).getPath() != null && mList.get(j).getIsChoose() == 1) {


                        j++;
                    } else {
                        break;
                    }
                }
                // If j stopped at the end of the list, or at another header, every item under this
                // header was chosen, so the header is dropped.
                if (j < mList.size() && mList.get(j).getPath() != null) {
                    albumBean.setChooseOneDay(false);
                    alImageBeans.add(albumBean);

                    if (!hasAd) {
                        hasAd = true;
                        AlbumBean albumBean1 = new AlbumBean();
                        albumBean1.setAd(true);
                        alImageBeans.add(albumBean1);
                    }
                }


            } else {
                if (albumBean.getIsChoose() != 1) {
                    //不选中的时候就添加进去了
                    albumBean.setIsChoose(0);
                    alImageBeans.add(albumBean);
                    originalList.add(albumBean);

                } else {
                    selectedItems.add(albumBean);
                }
            }
        }

        // mList is refilled in place so the adapter, which holds the same list, sees the new
        // contents.
        mList.clear();
        mList.addAll(alImageBeans);

        mAdapter.notifyDataSetChanged();


        // Only the unlock path passes true. The completion fragment is shown after the grid
        // update, and any exception from showing it is only printed.
        if(showDialog){
            try {
                DeleteFinishHiddenPhotosUnlockFragment deleteFinishHidding = new DeleteFinishHiddenPhotosUnlockFragment();
                deleteFinishHidding.show(getSupportFragmentManager(), "stone");

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Recovers each file back out of hidden storage: .jpg and .png paths go to recoverPhotoFile
     * and .mp4 paths to recoverVideoFile, each with the item's add date. Other extensions are
     * skipped. The try sits inside the loop, so one failing item does not stop the rest. This runs
     * on the IO thread started by changeUI.
     */
    private void  deleteToBin(List<AlbumBean> selectedItems) {
        Firebase.getInstance(HiddenPhotosActivity.this).logEvent("隐私照片界面","解锁成功");


        for (AlbumBean albumBean : selectedItems) {
            try {
                if(albumBean.getPath().endsWith(".jpg")||albumBean.getPath().endsWith(".png")){
                    HiddenHelper.getInsatnce().recoverPhotoFile(App.getInstance(),albumBean.getPath(),albumBean.getAddDate());

                }else if(albumBean.getPath().endsWith(".mp4")){
                    HiddenHelper.getInsatnce().recoverVideoFile(App.getInstance(),albumBean.getPath(),albumBean.getAddDate());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //弹出全屏
        if("1".equals(AdsUtils.getCustomCtrlValue("unlock_finish_photo_full_ad","1"))){
            AdsUtils.showFullAd("解锁成功照片界面");
        }
    }


}
