/*
 * Lets the user pick photos in one of two modes chosen by the "flag" extra: with the default 0 the
 * selection is checked and sent on to film preview, and with 1 (set by startActivityForResult) it
 * is returned to the caller as the activity result. Two fragments sit in a ViewPager: a photo
 * chooser first and a folder list second. Events reach this activity over EventBus, and only
 * between onStart and onStop. ChangeMainTitleEvent opens or hides a selection header that shows
 * the chosen count and a select-all toggle, and showStatus records whether it is open.
 * MakeFilmPresenter reports progress back through the MakeFilmView callbacks, which show or
 * dismiss a progress dialog.
 */
package com.solvonex.albummanagement.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.database.bean.AlbumBean;
import com.solvonex.albummanagement.event.AddNewAlbumEvent;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.MakeFilmEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.TabLayoutViewIndicator;
import com.solvonex.albummanagement.ui.dialog.DuringDialogFragment;
import com.solvonex.albummanagement.ui.dialog.inter.IDialogFragmentCallback;
import com.solvonex.albummanagement.ui.fragment.ChoosePhotosToMakeFilmFragment;
import com.solvonex.albummanagement.ui.fragment.CollageFoledrFragment;
import com.solvonex.albummanagement.ui.mvp.presenter.MakeFilmPresenter;
import com.solvonex.albummanagement.ui.mvp.view.MakeFilmView;
import com.solvonex.albummanagement.util.Check;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 制作电影，选择照片
 */
public class PhotoFilmChoosePhotosActivity extends BaseActivity implements MakeFilmView {

    /**
     * Request code for startActivityForResult, so the caller can match the result that addNewAlbum
     * sets.
     */
    public static final int REQUEST_CODE_ADD_NEW_ALBUM = 1001;

    //编辑模式
    public static final int SHOW_DELETE = 1;
    public static final int HIDE_DELETE = 2;

    /**
     * Filled in by PhotoFilmChoosePhotosActivity_ViewBinding. initView uses these directly, so
     * they must already be bound when onCreate reaches it.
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
    @BindView(R.id.rl_global_title)
    RelativeLayout mRlToolBar;
    @BindView(R.id.tv_global_title_center)
    TextView tvGlobalTitleCenter;
    @BindView(R.id.ll_photo_film_choose_photos_indicator)
    LinearLayout llPhotoFilmChoosePhotosIndicator;
    @BindView(R.id.vp_photo_film_choose_photos)
    ViewPager vpPhotoFilmChoosePhotos;

    /**
     * Created in onCreate. gotoMake asks it whether a film is already being made, the dialog's
     * cancel callback stops it, and onDestroy releases it.
     */
    private MakeFilmPresenter mPresenter;

    /**
     * Order matters: index 0 is the photo chooser and index 1 the folder list, and onPageSelected
     * relies on these positions.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    /**
     * Kept so the header title can read the current selection count.
     */
    private ChoosePhotosToMakeFilmFragment mChoosePhotosFragment;
    private TabLayoutViewIndicator mViewIndicator;

    /**
     * Flipped by the header's select-all button and cleared by resetPage. hideTitle leaves it
     * unchanged.
     */
    private boolean isSelectAll = false;
    /**
     * SHOW_DELETE while the selection header is open, HIDE_DELETE after it closes. onBackPressed
     * reads it to close the header instead of leaving.
     */
    private int showStatus = 0;
    /**
     * Set by addTopTitle, so it is only usable after the header has been built once.
     */
    private TextView selectCountTitle;
    /**
     * Inflated from the ViewStub on the first ChangeMainTitleEvent. resetPage and hideTitle
     * dereference it.
     */
    private View addTopView;
    private boolean mIsStart = false;

    /**
     * 0 means make-a-film mode and 1 means add-to-album mode. gotoMake acts only on 0 and
     * addNewAlbum only on 1.
     */
    private int mFlag = 0;
    /**
     * Albums already chosen by the caller. It stays null unless the activity was started through
     * startActivityForResult.
     */
    private HashMap<String, AlbumBean> mOldAlbum;

    /**
     * Starts the activity in add-to-album mode, passing the existing map as a Serializable extra.
     * The result comes back under "newAlbum".
     */
    public static void startActivityForResult(Activity context, HashMap<String, AlbumBean> list) {
        Intent i = new Intent(context, PhotoFilmChoosePhotosActivity.class);
        i.putExtra("oldAlbum", list);
        i.putExtra("flag", 1);
        context.startActivityForResult(i, REQUEST_CODE_ADD_NEW_ALBUM);
    }

    /**
     * Must run before setupViewPager, because the chooser fragment's arguments copy mFlag and
     * mOldAlbum.
     */
    private void initIntent() {
        mFlag = getIntent().getIntExtra("flag", 0);
        mOldAlbum = (HashMap<String, AlbumBean>) getIntent().getSerializableExtra("oldAlbum");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extras first so that setupViewPager sees the right mode.
        initIntent();
        setContentView(R.layout.activity_photo_film_choose_photos);

        mPresenter = new MakeFilmPresenter(this, this);

        initView();
        setupViewPager();
        Firebase.getInstance(App.getInstance())
                .logEvent("照片选择页面", "进入页面");
    }

    /**
     * Sets up the shared title bar with only a back button; the right slot stays hidden.
     */
    private void initView() {
        mRlToolBar.setBackground(getResources().getDrawable(R.drawable.toolbar_bg));
        ivGlobalTitleLeft.setVisibility(View.VISIBLE);
        tvGlobalTitleLeft.setVisibility(View.GONE);
        flGlobalTitleLeft.setVisibility(View.VISIBLE);
        flGlobalTitleRight.setVisibility(View.GONE);
        ivGlobalTitleLeft.setImageResource(R.drawable.photo_back);
        flGlobalTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Firebase.getInstance(App.getInstance())
                        .logEvent("照片选择页面", "退出");
                finish();
            }
        });
        tvGlobalTitleCenter.setText(R.string.photo_film);
        // The indicator is registered as a page-change listener so it follows swipes, starting on
        // page 0.
        mViewIndicator = new TabLayoutViewIndicator(this, vpPhotoFilmChoosePhotos,
                llPhotoFilmChoosePhotosIndicator, 0);
        vpPhotoFilmChoosePhotos.addOnPageChangeListener(mViewIndicator);
    }

    /**
     * Builds both fragments with their arguments before the adapter exists. The chooser receives
     * the mode and the old albums, and the folder list receives type "film".
     */
    protected void setupViewPager() {
        mChoosePhotosFragment = new ChoosePhotosToMakeFilmFragment();
        Bundle bundleChoose = new Bundle();
        bundleChoose.putInt("flag", mFlag);
        bundleChoose.putSerializable("oldAlbum", mOldAlbum);
        mChoosePhotosFragment.setArguments(bundleChoose);
        CollageFoledrFragment mFolderFragment = new CollageFoledrFragment();
        Bundle bundleFolder = new Bundle();
        bundleFolder.putString("type", "film");
        mFolderFragment.setArguments(bundleFolder);
        mFragments.add(mChoosePhotosFragment);
        mFragments.add(mFolderFragment);
        mTitles.add(getResources().getString(R.string.tab_photos));
        mTitles.add(getResources().getString(R.string.tab_folder));
        // Returns the instances built above rather than creating new ones, so mFragments is the
        // only source of pages.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        vpPhotoFilmChoosePhotos.setAdapter(adapter);
        vpPhotoFilmChoosePhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onPageSelected(int position) {
                // Positions follow the mFragments order: 0 is the photo tab and 1 the folder tab.
                // Each tab sends its own click event.
                if (position == 0) {
                    AdAppHelper.getInstance(PhotoFilmChoosePhotosActivity.this.getApplication())
                            .sendClickEvent("照片电影页面", "照片电影photo按钮");
                }
                if (position == 1) {
                    AdAppHelper.getInstance(PhotoFilmChoosePhotosActivity.this.getApplication())
                            .sendClickEvent("照片电影页面", "照片电影floder按钮");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * While the selection header is open, back closes it and posts the reset event instead of
     * finishing.
     */
    @Override
    public void onBackPressed() {
        if (showStatus == SHOW_DELETE) {
            resetPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStart = true;
        // Registering here and unregistering in onStop means events posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStart = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showEmpty(boolean isEmpty) {

    }


    /**
     * Inflates the header once: after inflation the stub is no longer present, so the null check
     * skips the inflate on later events. Type 0 and type 9 open the header, with type 9 also
     * refreshing the count. Type 5 opens it for a count of 0 and hides it for a count of 1, and
     * leaves other counts alone. Types 1, 3 and 4, which this activity posts itself, also arrive
     * here and only run the inflate and background steps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent event) {
        ViewStub stub = ((ViewStub) findView(R.id.view_stub_top));
        if (stub != null) {
            stub.inflate();
        }
        addTopView = findView(R.id.layout_top_title);
        addTopView.setBackground(getResources().getDrawable(R.drawable.toolbar_bg));
        if (event.getType() == 0) {
            addTopTitle();
            showStatus = SHOW_DELETE;
        } else if (event.getType() == 5) {
            if (event.getSelectCount() == 0) {
                addTopTitle();
                showStatus = SHOW_DELETE;
            } else if (event.getSelectCount() == 1) {
                hideTitle();
                showStatus = HIDE_DELETE;
            }
        } else if (event.getType() == 9) {
            addTopTitle();
            showStatus = SHOW_DELETE;
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mChoosePhotosFragment.getSelectCount());
        }
    }

    /**
     * Looks up the title ids inside addTopView, so they resolve to the header's copies and not to
     * the activity's own title bar that uses the same ids. The click listeners are attached again
     * on each call, replacing the earlier ones.
     */
    private void addTopTitle() {
        addTopView.setVisibility(View.VISIBLE);
        addTopView.bringToFront();
        ImageView photoGroupBack = (ImageView) addTopView.findViewById(R.id.iv_global_title_left);
        TextView photoGroupBackTv = (TextView) addTopView.findViewById(R.id.tv_global_title_left);
        selectCountTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_center);
        ImageView photoGroupSearch = (ImageView) addTopView.findViewById(R.id.iv_global_title_right);
        TextView photoGroupSelect = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout photoLayoutBack = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout photoSelect = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_right);
        photoLayoutBack.setVisibility(View.VISIBLE);
        photoSelect.setVisibility(View.VISIBLE);
        // The count shown is the chooser fragment's count at the moment the header opens.
        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mChoosePhotosFragment.getSelectCount());
        photoGroupBack.setVisibility(View.VISIBLE);
        photoGroupBackTv.setVisibility(View.GONE);
        photoGroupSearch.setVisibility(View.GONE);
        photoGroupSelect.setVisibility(View.VISIBLE);
        photoGroupSelect.setText(R.string.select_all);
        photoLayoutBack.setOnClickListener((v) -> resetPage());
        photoSelect.setOnClickListener((v) -> {
            // Switching to "all" posts type 3 and switching back posts type 4, with the button
            // label kept in step.
            isSelectAll = !isSelectAll;
            if (isSelectAll) {
                TextView photoGroupSelectChild = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                photoGroupSelectChild.setText(R.string.un_select_all);
                EventBus.getDefault().post(new ChangeMainTitleEvent(3));
            } else {
                TextView photoGroupSelectChild = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                photoGroupSelectChild.setText(R.string.select_all);
                EventBus.getDefault().post(new ChangeMainTitleEvent(4));
            }
        });
    }

    /**
     * Requires addTopView to have been inflated. It posts type 1 so other subscribers can leave
     * selection mode too.
     */
    private void resetPage() {
        addTopView.setVisibility(View.GONE);
        EventBus.getDefault().post(new ChangeMainTitleEvent(1));
        showStatus = HIDE_DELETE;
        isSelectAll = false;
    }

    /**
     * Only hides the header; unlike resetPage it neither posts an event nor changes showStatus or
     * isSelectAll.
     */
    private void hideTitle() {
        addTopView.setVisibility(View.GONE);
    }

    /**
     * Acts only in film mode (mFlag 0). Type 0 checks the list: an empty list asks for photos, and
     * one or two entries show the too-few message, so 2 entries stop here while 3 go on. With
     * enough entries it starts preview unless the presenter is already making a film. Type 3
     * finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gotoMake(MakeFilmEvent event) {
        if (mFlag == 0 && event.getType() == 0) {
            Firebase.getInstance(App.getInstance())
                    .logEvent("照片选择页面", "点击制作视频");
            if (Check.isEmpty(event.getList())) {
                ToastUtils.showLong(R.string.please_choose_photo);
            } else if (event.getList().size() < 3) {
                ToastUtils.showLong(R.string.please_choose_least_2_photos);
            } else if (!mPresenter.isMaking()) {
                // Entries with an empty path are dropped after the size check, so for example 3
                // entries with one empty path reach preview as 2.
                ArrayList<AlbumBean> list = new ArrayList<>();
                for (AlbumBean bean : event.getList()) {
                    if (!Check.isEmpty(bean.getPath())) {
                        // Preview reads handlePath, so it starts as the original path.
                        bean.setHandlePath(bean.getPath());
                        list.add(bean);
                    }
                }
                PreviewPhotoMovieActivity.startActivity(this, list);
            } else {
                ToastUtils.showShort(R.string.already_making);
            }
        } else if (mFlag == 0 && event.getType() == 3) {
            finish();
        }
    }

    /**
     * Acts only in add-to-album mode. An empty list keeps the user here; otherwise the list is
     * returned as RESULT_OK under "newAlbum" and the activity closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addNewAlbum(AddNewAlbumEvent event) {
        if (mFlag == 1 && Check.isEmpty(event.getList())) {
            ToastUtils.showLong(R.string.please_choose_photo);
        } else if (mFlag == 1) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("newAlbum", event.getList());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Called by the presenter when making starts. It shows a progress dialog registered under
     * DuringDialogFragment.TAG, and cancelling that dialog cancels the presenter's work.
     */
    @Override
    public void makingFile() {
        Firebase.getInstance(App.getInstance()).logEvent("照片选择页面",
                "开始制作视频");
        addDialogFragment(DuringDialogFragment.TAG, DuringDialogFragment.show(this, getSupportFragmentManager(),
                R.string.making_film_wait, new IDialogFragmentCallback() {
                    @Override
                    public void onClickConfirm() {
                    }

                    @Override
                    public void onClickConfirm2() {
                    }

                    @Override
                    public void onCancel() {
                        if (mPresenter != null) {
                            mPresenter.cancelMaking();
                            Firebase.getInstance(App.getInstance()).logEvent(
                                    "照片选择页面",
                                    "制作视频取消"
                            );
                        }
                    }
                }));
    }

    /**
     * Dismisses the progress dialog and closes selection mode before opening the editor on the
     * output path.
     */
    @Override
    public void makeFilmSuccess(String path) {
        Firebase.getInstance(App.getInstance()).logEvent("照片选择页面",
                "制作视频成功");
        releaseDialogFragment(DuringDialogFragment.TAG);
        resetPage();
        OldEditorFilmVideoActivity.startActivity(this, path);
    }

    /**
     * Does the same cleanup as the success path, but shows a failure message instead of opening
     * the editor.
     */
    @Override
    public void makeFilmFail() {
        ToastUtils.showShort(R.string.making_film_fail);
        releaseDialogFragment(DuringDialogFragment.TAG);
        Firebase.getInstance(App.getInstance()).logEvent("照片选择页面",
                "制作视频失败");
        resetPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
    }
}
