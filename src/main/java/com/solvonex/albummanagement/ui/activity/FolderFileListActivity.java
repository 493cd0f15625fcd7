/*
 * Shows one folder's photos, passed in through the launching intent, as a three-column grid sorted
 * by date, and lets the user pick some of them to upload into that folder. A background task sorts
 * the intent's list and copies the result into mList, which the adapter reads.
 * ChangeMainTitleEvent events drive two handlers, and the subscription is registered in onStart
 * and dropped in onStop. One handler sets each item's selection flags, and the other inflates and
 * shows a top selection bar and a bottom add-files bar. The bottom bar sends the adapter's
 * selected items, the folder name and the folder id on to UploaddingActivity.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsCustomCtrlUtils;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.cloud.activity.UploaddingActivity;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.loader.SortDataByDate;
import com.solvonex.albummanagement.manager.PhotoUpImageItemManager;
import com.solvonex.albummanagement.ui.adpter.SortImageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件夹里面的listActivity
 */

public class FolderFileListActivity extends BaseActivity {
    /**
     * Filled in by FolderFileListActivity_ViewBinding, which needs every one of these ids to exist
     * in the layout it searches.
     */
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
    TextView tvsortitemtitle;
    @BindView(R.id.view_stub_top)
    ViewStub viewStubTop;
    @BindView(R.id.view_stub_below)
    ViewStub viewStubBelow;
    @BindView(R.id.ll_sort)
    RelativeLayout llSort;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    /**
     * The unsorted list as received from the intent; the sort task reads it and the preview screen
     * is given it, while the grid shows the sorted copy in mList.
     */
    private ArrayList<AlbumBean> originalList;

    private ProcessDataTask mTask;

    private SortImageAdapter mAdapter;
    private View addTopView;
    private View addBelowView;
    //显示顶部和底部的选择title
    public static final int SHOW_DELETE = 1;
    //重置title（主页默认title）
    public static final int HIDE_DELETE = 2;
    /**
     * While this is SHOW_DELETE the selection bars are up, and onBackPressed resets the page
     * instead of leaving.
     */
    private int showStatus = HIDE_DELETE;
    private TextView selectCountTitle;
    private String foledr_name;
    private String foledr_id;

    private boolean isSelectAll = false;

    private List<AlbumBean> deleteList = new ArrayList<>();

    /**
     * Handed to the adapter at construction and filled in place by the sort task, which then
     * notifies the adapter.
     */
    private List<AlbumBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance(this).logEvent("文件夹列表界面", "显示");
        setContentView(R.layout.activity_sort_image);
        // initView may call finish() when the list is missing, but onCreate still goes on to the
        // ad check below.
        initView();
        //只有当广告开关打开时才进行展示
        if (AdsCustomCtrlUtils.showAdSwitch(this, AdsCustomCtrlUtils.SORT_AD)) {
            AdsUtils.showFull(this, "sort", true, 0, 0);
        }
    }


    private void initView() {
        // The extra must hold an ArrayList of AlbumBean; a null or empty list ends the activity at
        // once, and the grid is never built.
        originalList = (ArrayList<AlbumBean>) getIntent().getSerializableExtra("list");
        foledr_name = getIntent().getStringExtra("foledr_name");
        foledr_id = getIntent().getStringExtra("foledr_id");
        if (originalList != null && originalList.size() > 0) {
            flGlobalTitleLeft.setVisibility(View.VISIBLE);
            flGlobalTitleRight.setVisibility(View.GONE);
            tvGlobalTitleLeft.setVisibility(View.GONE);
            ivGlobalTitleLeft.setVisibility(View.VISIBLE);
            ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
            tvsortitemtitle.setText(getString(R.string.photo));
            flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Firebase.getInstance(FolderFileListActivity.this).logEvent("文件夹列表界面", "点击返回");
                    finish();
                }
            });
            initRecyclerview();
        } else {
            finish();
        }
    }

    private void initRecyclerview() {
        rvPhoto.setHasFixedSize(true);
        // Three columns, so for example seven items fill three rows, with one item on the last
        // row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(mLayoutManager);
        mAdapter = new SortImageAdapter(this, mList);
        // The sort task starts before the adapter is attached, so the grid begins empty and fills
        // when onPostExecute copies the sorted list into mList.
        mTask = new ProcessDataTask(mAdapter);
        // The list goes in a one-element array because doInBackground takes varargs and sortByDate
        // reads only params[0]. THREAD_POOL_EXECUTOR runs the task in parallel with other
        // AsyncTasks rather than on the serial default executor.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new List[]{originalList});
        rvPhoto.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SortImageAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, String objid) {
                Firebase.getInstance(FolderFileListActivity.this).logEvent("文件夹列表界面", "点击进入预览");
                // The preview reads its items from this shared manager rather than from the
                // intent, so it gets the unsorted original list, plus the clicked item's objid
                // under the key "position".
                PhotoUpImageItemManager.getInstance().setAlbumBeans(originalList);
                Intent intent = new Intent(FolderFileListActivity.this, PreviewActivityHiddenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("position", objid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


    }


    /**
     * doInBackground does the sort off the main thread, and onPostExecute runs on the main thread,
     * which is why it may touch mList and the adapter.
     */
    private class ProcessDataTask extends AsyncTask {
        private SortImageAdapter mAdapter;

        @Override
        protected Object doInBackground(Object[] params) {
            return sortByDate((List<AlbumBean>[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            updateList((List<AlbumBean>) o);
        }

        public ProcessDataTask(SortImageAdapter adapter) {
            mAdapter = adapter;
        }

        protected List<AlbumBean> sortByDate(List<AlbumBean>... params) {
            return SortDataByDate.sortList1(params[0]);
        }

        protected void updateList(List data) {
            super.onPostExecute(data);
            // mList is emptied before the sorted items are added, so a rerun does not leave
            // duplicate items.
            mList.clear();
            mList.addAll(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册EventBus用于更新UI
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This method and changeMainShowTitle both subscribe to ChangeMainTitleEvent, so each event
     * reaches both; this one acts on types 1, 3 and 4, the other on types 0, 5 and 9. Items whose
     * path is null only get the one-day flag, which is true only for type 3. Other items get an
     * isChoose value of 0, 1 or 2 for types 1, 3 and 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(ChangeMainTitleEvent changeMainTitleEvent) {
        if (changeMainTitleEvent.getType() == 1) {
            for (int i = 0; i < mList.size(); i++) {
                AlbumBean imageItem = mList.get(i);
                if (imageItem.getPath() == null) {
                    imageItem.setChooseOneDay(false);
                } else {
                    imageItem.setIsChoose(0);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (changeMainTitleEvent.getType() == 3) {
            for (int i = 0; i < mList.size(); i++) {
                AlbumBean imageItem = mList.get(i);
                if (imageItem.getPath() == null) {
                    imageItem.setChooseOneDay(true);
                } else {
                    imageItem.setIsChoose(1);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (changeMainTitleEvent.getType() == 4) {
            for (int i = 0; i < mList.size(); i++) {
                AlbumBean imageItem = mList.get(i);
                if (imageItem.getPath() == null) {
                    imageItem.setChooseOneDay(false);
                } else {
                    imageItem.setIsChoose(2);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param changeMainTitleEvent 由bus传过来的event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent changeMainTitleEvent) {
        // An inflated ViewStub leaves the hierarchy, so these lookups return null after the first
        // event and each stub is inflated only once. The inflated layouts are then found by their
        // own ids.
        ViewStub belowStub = (ViewStub) findView(R.id.view_stub_below);
        ViewStub topStub = (ViewStub) findView(R.id.view_stub_top);
        if (belowStub != null) {
            belowStub.inflate();
        }
        if (topStub != null) {
            View topBar = topStub.inflate();//解析View
            topBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_more_bg_without_coner));
        }
        addBelowView = findView(R.id.layout_below_title_sort);
        addTopView = findView(R.id.layout_top_title_sort);
        // Types 0 and 9 always show both bars. Type 5 shows them for a select count of 0 and hides
        // them for a count of 1, and it does nothing for other counts.
        if (changeMainTitleEvent.getType() == 0) {
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();
        } else if (changeMainTitleEvent.getType() == 5) {
            if (changeMainTitleEvent.getSelectCount() == 0) {
                showStatus = SHOW_DELETE;
                addTopTitle();
                addBelowTitle();
            } else if (changeMainTitleEvent.getSelectCount() == 1) {
                showStatus = HIDE_DELETE;
                hideTitle();
            }
        } else if (changeMainTitleEvent.getType() == 9) {
            showStatus = SHOW_DELETE;
            addTopTitle();
            addBelowTitle();
            // The count is refreshed after addTopTitle, which has just set selectCountTitle, so it
            // is not null here.
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        }

    }

    @Override
    public void onBackPressed() {
        // resetPage needs addTopView and addBelowView, which are looked up only in
        // changeMainShowTitle, and that is also the only place showStatus becomes SHOW_DELETE.
        if (showStatus == SHOW_DELETE) {
            resetPage();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * 回复原来的界面
     */
    private void resetPage() {
        showStatus = HIDE_DELETE;
        // isSelectAll is cleared so that the next tap on the right button selects all again.
        isSelectAll = false;
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        mAdapter.resetAllItem();
    }


    /**
     * 添加顶部显示
     */
    private void addTopTitle() {
        addTopView.setVisibility(View.VISIBLE);
        // Raises the bar above its siblings in its parent.
        addTopView.bringToFront();
        ImageView leftIcon = (ImageView) addTopView.findViewById(R.id.iv_global_title_left);
        TextView leftText = (TextView) addTopView.findViewById(R.id.tv_global_title_left);

        selectCountTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_center);

        ImageView rightIcon = (ImageView) addTopView.findViewById(R.id.iv_global_title_right);
        TextView rightText = (TextView) addTopView.findViewById(R.id.tv_global_title_right);

        FrameLayout leftFram = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout rightFram = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_right);

        leftFram.setVisibility(View.VISIBLE);
        rightFram.setVisibility(View.VISIBLE);

        // The title is the select string, a space and the count; with 3 selected it reads as the
        // select text followed by " 3".
        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
        leftIcon.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.select_all);
        leftFram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(FolderFileListActivity.this).logEvent("文件夹列表界面", "点击重置状态");
                resetPage();
            }
        });
        rightFram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(FolderFileListActivity.this).logEvent("文件夹列表界面", "点击判断是否全选");
                // Each tap flips isSelectAll. From false, the first tap selects every item and
                // relabels the button to un-select, and the next tap unselects them and restores
                // the label.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    TextView rightText = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    rightText.setText(R.string.un_select_all);
                    mAdapter.selectAllItem();
                } else {
                    TextView rightText = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    rightText.setText(R.string.select_all);
                    mAdapter.unSelectAllItem();
                }
                selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
            }
        });
    }

    /**
     * 添加底部的添加文件按钮
     */
    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);
        addBelowView.requestFocus();
        TextView leftText = (TextView) addBelowView.findViewById(R.id.tv_global_title_center);
        TextView title_log_text = (TextView) addBelowView.findViewById(R.id.tv_title);

        leftText.setVisibility(View.GONE);
        title_log_text.setVisibility(View.VISIBLE);
        FrameLayout frameLayout = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_right);
        FrameLayout frameLayoutLeft = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_left);
        frameLayoutLeft.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);

        title_log_text.setText(R.string.add_files);
        leftText.setCompoundDrawablePadding(SizeUtils.dp2px(10));
        // Tapping anywhere on the bottom bar hands the selected items, folder name and folder id
        // to UploaddingActivity and closes this screen. With nothing selected it only shows a
        // toast.
        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(FolderFileListActivity.this).logEvent("文件夹列表界面", "点击进行添加文件");
                List<AlbumBean> pathList = mAdapter.getSelectedItems();
                if (pathList != null && pathList.size() > 0) {
                    Intent intent = new Intent(FolderFileListActivity.this, UploaddingActivity.class);
                    // The cast succeeds only if getSelectedItems returns an ArrayList.
                    intent.putParcelableArrayListExtra("pathList", (ArrayList) pathList);
                    intent.putExtra("name", foledr_name);
                    intent.putExtra("id", foledr_id);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showShort(getString(R.string.select_file));
                }
            }
        });
    }

    /**
     * 去除所有顶部的title
     */
    private void hideTitle() {
        // Only hides the bars; unlike resetPage, it leaves item selection, isSelectAll and
        // showStatus as they are.
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);

    }

}
