/*
 * Shows the user's photo films as a two-column grid, loaded by a PhotoFilmPresenter once storage
 * permission is granted. The user can play an item, open the photo chooser from a flag-2 entry, or
 * enter a multi-select edit mode to delete items. The presenter reports back through the
 * PhotoFilmView methods (initData, deletingFile, deleteSuccess, deleteFail), and MakeFilmEvent
 * posts on the EventBus add newly made films. Edit mode runs through changeMainShowTitle, which
 * inflates an overlay title bar and acts on numeric event type codes. mNowType decides whether a
 * tap toggles selection or opens the item, and entering edit mode calls removeFirstDefault while
 * resetPage calls addFirstDefault.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.corebase.BaseRecyclerAdapter;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.MakeFilmEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.ui.adpter.StartMakingPhotoAdapter;
import com.solvonex.albummanagement.ui.dialog.DuringDialogFragment;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentCallback;
import com.solvonex.albummanagement.ui.mvp.presenter.PhotoFilmPresenter;
import com.solvonex.albummanagement.ui.mvp.view.PhotoFilmView;
import com.solvonex.albummanagement.util.Check;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the adapter's item-click listener for grid taps and as the presenter's view for load and
 * delete results.
 */
public class StartMakePhotoFilmActivity extends BaseActivity implements BaseRecyclerAdapter.ItemClickListener<AlbumBean>, PhotoFilmView {


    /**
     * The binding class assigns these fields directly from the same package, so they cannot be
     * private; they stay null until binding runs.
     */
    @BindView(R.id.rv_start_making_photo_film)
    RecyclerView rvStartMakingPhotoFilm;
    @BindView(R.id.iv_global_title_left)
    ImageView ivGlobalTitleLeft;
    @BindView(R.id.tv_global_title_left)
    TextView tvGlobalTitleLeft;
    @BindView(R.id.fl_global_title_left)
    FrameLayout flGlobalTitleLeft;
    @BindView(R.id.tv_global_title_center)
    TextView tvGlobalTitleCenter;
    @BindView(R.id.iv_global_title_right)
    ImageView ivGlobalTitleRight;
    @BindView(R.id.tv_global_title_right)
    TextView tvGlobalTitleRight;
    @BindView(R.id.fl_global_title_right)
    FrameLayout flGlobalTitleRight;
    @BindView(R.id.rl_global_title)
    RelativeLayout mRlToolBar;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;

    private PhotoFilmPresenter mPresenter;
    private StartMakingPhotoAdapter mAdapter;
    /**
     * Keyed by file path and created lazily by the first MakeFilmEvent; it only records items
     * added through events, not the list loaded by initData.
     */
    private Map<String, AlbumBean> mBeanMap;
    /**
     * Set by addTopTitle, so it is null until edit mode is first entered; type 9 updates skip it
     * while null.
     */
    private TextView mTvSelectCountTitle;
    /**
     * Set on each changeMainShowTitle call; while it is null, onBackPressed simply closes the
     * activity.
     */
    private View mAddTopView;

    public final int SHOW_DELETE = 1;
    public final int HIDE_DELETE = 2;

    //  mNowType: 0 初始状态   1 多选模式   2 退出多选后的普通模式
    private boolean mIsSelectAll = false;
    private int mNowType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_making_photo_film);
        // Registered before any data loads so a MakeFilmEvent posted during startup is not missed;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Must exist before initView, because initView leads through initRecycleView and initData
        // to the permission callback that calls mPresenter.initData.
        mPresenter = new PhotoFilmPresenter(this, this);
        initView();

        Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "进入页面");

        // The full-screen ad is shown only when the remote control value for this key equals "1".
        if ("1".equals(AdsUtils.getCustomCtrlValue("unlock_finish_photo_full_ad","1"))){
            AdsUtils.showFullAd("照片电影界面");
        }
    }

    private void initView() {
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.VISIBLE);
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        ivGlobalTitleRight.setImageResource(R.drawable.edit_icon);
        tvGlobalTitleCenter.setText(getResources().getString(R.string.photo_film));

        // The main title's back arrow logs and finishes at once; unlike the system back key, it
        // does not leave edit mode first.
        flGlobalTitleLeft.setOnClickListener(view -> {
            Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "退出");
            finish();
        });
        initRecycleView();
    }


    private void initRecycleView() {
        rvStartMakingPhotoFilm.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvStartMakingPhotoFilm.setLayoutManager(manager);
        // Starts with no list; items arrive later through initData(List) once the presenter has
        // loaded them.
        mAdapter = new StartMakingPhotoAdapter(this, null);
        rvStartMakingPhotoFilm.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        initData();
    }

    private void initData() {
        // The presenter loads only when the storage group is granted; on denial a toast appears
        // and the grid stays empty.
        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (mPresenter != null) {
                            mPresenter.initData();
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                    }
                }).request();
    }


    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showEmpty(boolean isShow) {

    }

    /**
     * Acts only on type 3 events and adds only the first bean of the list. A second event carrying
     * the same path as an earlier one is ignored because the path is already a key in mBeanMap.
     */
    @Subscribe
    public void makeFilm(MakeFilmEvent event) {
        if (event.getType() == 3) {
            if (Check.isEmpty(event.getList())) {
                return;
            }
            if (mAdapter == null) {
                return;
            }
            if (mBeanMap == null) {
                mBeanMap = new HashMap<>();
            }
            if (!mBeanMap.containsKey(event.getList().get(0).getPath())) {
                mBeanMap.put(event.getList().get(0).getPath(), event.getList().get(0));
                mAdapter.addItem(event.getList().get(0), 2);
            }
        }
    }

    @Override
    public void initData(List<AlbumBean> albumBeanList) {
        // Clearing first makes a repeated load replace the grid rather than append to it.
        mAdapter.removeAllItems();
        mAdapter.addItems(albumBeanList);
    }

    @Override
    public void errorInit() {
        ToastUtils.showShort("error------>");
    }

    /**
     * Registers the progress dialog under DuringDialogFragment.TAG so deleteSuccess and deleteFail
     * can release it; cancelling the dialog asks the presenter to cancel the delete.
     */
    @Override
    public void deletingFile() {
        addDialogFragment(DuringDialogFragment.TAG, DuringDialogFragment.show(
                StartMakePhotoFilmActivity.this, getSupportFragmentManager(), R.string.deleting, new IDialogFragmentCallback() {
                    @Override
                    public void onClickConfirm() {

                    }

                    @Override
                    public void onClickConfirm2() {

                    }

                    @Override
                    public void onCancel() {
                        if (mPresenter != null) {
                            mPresenter.cancelDelete();
                        }
                    }
                }));
    }

    @Override
    public void deleteSuccess(ArrayList<AlbumBean> beans) {
        for (AlbumBean bean : beans) {
            mAdapter.removeItem(bean);
        }
        releaseDialogFragment(DuringDialogFragment.TAG);
        resetPage();
        Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "删除成功");
    }

    @Override
    public void deleteFail() {
        releaseDialogFragment(DuringDialogFragment.TAG);
        Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "删除失败");
    }

    /**
     * The binding class wires both ids to this method through debounced click listeners.
     */
    @OnClick({R.id.iv_global_title_right, R.id.btn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_global_title_right:
                AdAppHelper.getInstance(getApplication()).sendClickEvent("照片电影页面", "编辑按钮");
                Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "点击编辑");

                // Enters edit mode only when the adapter list is non-empty. It calls
                // removeFirstDefault, sets every remaining bean's choose state to 2 and redraws
                // the grid. A type 0 event then shows the overlay and sets mNowType to 1.
                List<AlbumBean> mList = mAdapter.getList();
                if (!Check.isEmpty(mList)) {
                    mAdapter.removeFirstDefault();
                    for (AlbumBean bean : mAdapter.getList()) {
                        bean.setIsChoose(2);
                    }
                    mAdapter.notifyDataSetChanged();
                    changeMainShowTitle(new ChangeMainTitleEvent(0));
                    mBtnDelete.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort(R.string.no_video);
                }
                break;
            case R.id.btn_delete:
                // Passes whatever the adapter reports as selected; the result returns through
                // deleteSuccess or deleteFail.
                mPresenter.deleteFile(mAdapter.getSelectList());
                Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "删除视频");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mAddTopView != null && mAddTopView.getVisibility() == View.VISIBLE) {
            mAdapter.removeFirstDefault();
            for (AlbumBean bean : mAdapter.getList()) {
                bean.setIsChoose(2);
            }
            mAdapter.notifyDataSetChanged();
            changeMainShowTitle(new ChangeMainTitleEvent(0));
            mBtnDelete.setVisibility(View.VISIBLE);
            resetPage();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Inflates the stub only while it can still be found. Later calls reuse the inflated
     * layout_top_title and set its background again, including the nested calls this method makes
     * to itself.
     */
    public void changeMainShowTitle(ChangeMainTitleEvent event) {
        ViewStub stub_top = (ViewStub) findView(R.id.view_stub_top);
        if (stub_top != null) {
            stub_top.inflate();
        }
        mAddTopView = findView(R.id.layout_top_title);
        mAddTopView.setBackground(getResources().getDrawable(R.drawable.toolbar_bg));

        // Type codes: 0 enters selection; 5 shows the overlay for select count 0 and hides it for
        // count 1; 9 refreshes the count title; 1, 3 and 4 pass 0, 1 and 2 to doWitchSelect, and 3
        // and 4 then refresh the count. For example, tapping select-all sends type 3, which calls
        // doWitchSelect(1) and then type 9, so the title becomes the select text plus the
        // adapter's new count.
        if (event.getType() == 0) {
            addTopTitle();
            mNowType = 1;
        } else if (event.getType() == 5) {
            if (event.getSelectCount() == 0) {
                addTopTitle();
                mNowType = 1;
            } else if (event.getSelectCount() == 1) {
                hideTitle();
                mNowType = 2;
            }
        } else if (event.getType() == 9) {
            if (mTvSelectCountTitle != null) {
                mTvSelectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());
            }
        } else if (event.getType() == 1) { //当没有选择
            mAdapter.doWitchSelect(0);
        } else if (event.getType() == 3) { //选择所有
            mAdapter.doWitchSelect(1);
            changeMainShowTitle(new ChangeMainTitleEvent(9));
        } else if (event.getType() == 4) { //取消所有
            mAdapter.doWitchSelect(2);
            changeMainShowTitle(new ChangeMainTitleEvent(9));
        }
    }

    /**
     * Shows the overlay above the other views and configures its left back icon, the centre count
     * and the right select-all text. The toggle resets to false so the first tap on the right
     * selects all.
     */
    private void addTopTitle() {

        mAddTopView.setVisibility(View.VISIBLE);
        mAddTopView.bringToFront();

        ImageView top_left_ico = (ImageView) mAddTopView.findViewById(R.id.iv_global_title_left);
        TextView top_left_text = (TextView) mAddTopView.findViewById(R.id.tv_global_title_left);
        mTvSelectCountTitle = (TextView) mAddTopView.findViewById(R.id.tv_global_title_center);
        ImageView top_right_ico = (ImageView) mAddTopView.findViewById(R.id.iv_global_title_right);
        TextView top_right_text = (TextView) mAddTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout top_left = (FrameLayout) mAddTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout top_right = (FrameLayout) mAddTopView.findViewById(R.id.fl_global_title_right);
        top_left.setVisibility(View.VISIBLE);
        top_right.setVisibility(View.VISIBLE);
        mTvSelectCountTitle.setText(getResources().getString(R.string.select) + " " + mAdapter.getSelectCount());

        top_left_ico.setVisibility(View.VISIBLE);
        top_left_text.setVisibility(View.GONE);
        top_right_ico.setVisibility(View.GONE);
        top_right_text.setVisibility(View.VISIBLE);
        top_right_text.setText(R.string.select_all);
        // keep the toggle state in line with the "select all" label
        mIsSelectAll = false;

        // The overlay's left control leaves edit mode without deleting anything.
        top_left.setOnClickListener(view -> {
            resetPage();
        });
        top_right.setOnClickListener(view -> {
            // The flag flips before the check, so the first tap after addTopTitle sees true,
            // switches the label to un-select all and sends type 3.
            mIsSelectAll = !mIsSelectAll;
            if (mIsSelectAll) {
                ((TextView) mAddTopView.findViewById(R.id.tv_global_title_right)).setText(R.string.un_select_all);
                changeMainShowTitle(new ChangeMainTitleEvent(3));
                Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "选择所有视频");
            } else {
                ((TextView) mAddTopView.findViewById(R.id.tv_global_title_right)).setText(R.string.select_all);
                changeMainShowTitle(new ChangeMainTitleEvent(4));
                Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "取消所有视频");
            }
        });
    }

    /**
     * Requires mAddTopView to be non-null, which holds once changeMainShowTitle has run. Setting
     * mNowType to 2 makes later taps open items again instead of toggling them.
     */
    private void resetPage() {
        mAddTopView.setVisibility(View.GONE);
        mBtnDelete.setVisibility(View.GONE);
        mAdapter.addFirstDefault();
        changeMainShowTitle(new ChangeMainTitleEvent(1));
        mNowType = 2;
        Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "取消编辑");
    }

    private void hideTitle() {
        mAddTopView.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AlbumBean item, int pos) {
        // Outside multi-select a flag-2 item opens the photo chooser; inside multi-select flag-2
        // items ignore taps.
        if (mNowType != 1 && item.getFlag() == 2) {
            startActivity(new Intent(this, PhotoFilmChoosePhotosActivity.class));
            Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "跳转选择照片页面");

            return;
        }
        if (item.getFlag() == 2) {
            return;
        }
        if (mNowType == 1) {
            // Toggles the choose state between 1 and 2; any other value is left unchanged, but the
            // row and the count title are still refreshed.
            int status = item.getIsChoose();
            if (status == 1) {
                item.setIsChoose(2);
            } else if (status == 2) {
                item.setIsChoose(1);
            }
            // The payload lets RecyclerView rebind only the changed parts of that row instead of
            // the whole item.
            mAdapter.notifyItemChanged(pos, "haha");
            changeMainShowTitle(new ChangeMainTitleEvent(9));
            Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "单选视频");
        } else {
            Firebase.getInstance(App.getInstance()).logEvent("照片电影浏览页面", "播放视频");
            Intent intent = new Intent(this, PlayVideoActivity.class);
            // The player receives the file location under the "path" extra.
            intent.putExtra("path", item.getPath());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering MakeFilmEvent to a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
    }
}
