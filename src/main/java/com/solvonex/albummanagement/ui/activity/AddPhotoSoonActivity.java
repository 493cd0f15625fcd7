/*
 * Hosts the screen for choosing photos to hide: a two-page pager showing a photo grid and a folder
 * list, plus selection bars driven by ChangeMainTitleEvent. Incoming events of type 0, 5 or 9
 * inflate and show a top bar (count, select all, close) and a bottom "add to hidden" bar. Hiding
 * asks for the storage permission group, then for confirmation, and posts type 10. showStatus
 * decides whether back leaves selection mode or closes the screen.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.TabLayoutViewIndicator;
import com.solvonex.albummanagement.ui.fragment.AddPhotoFragment;
import com.solvonex.albummanagement.ui.fragment.FloderFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddPhotoSoonActivity extends BaseActivity {


    @BindView(R.id.fl_back)
    FrameLayout mFlBack;
    @BindView(R.id.im_back)
    ImageView mImBack;
    @BindView(R.id.tv_main_title)
    TextView mTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_callblocker_indicator)
    LinearLayout mLlCallblockerIndicator;
    @BindView(R.id.viewPager)
    ViewPager mVpMain;


    private TabLayoutViewIndicator mViewIndicator;




    /**
     * The order of pages here fixes the positions that onPageSelected maps to titles: 0 is the
     * photo grid and 1 is the folder list.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    private AddPhotoFragment mAddPhotoFragment;
    private List<String> mTitles = new ArrayList<>();
    private View addTopView, addBelowView;
    private TextView selectCountTitle;
    private boolean isSelectAll = false;
    /**
     * Values for showStatus. It starts at 0, which is neither, so back closes the screen until
     * selection mode has been shown.
     */
    public static final int SHOW_DELETE = 1;
    public static final int HIDE_DELETE = 2;
    private int showStatus = 0;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photo_soon);
        ButterKnife.bind(this);
        Firebase.getInstance(this).logEvent(
                "添加隐私照片", "activity");
        setupViewPager();
        // The tab indicator follows the pager alongside the title listener added in
        // setupViewPager.
        mViewIndicator = new TabLayoutViewIndicator(this, mVpMain, mLlCallblockerIndicator, 0);
        mVpMain.addOnPageChangeListener(mViewIndicator);
    }


    protected void setupViewPager() {
        mVpMain = (ViewPager) findViewById(R.id.viewPager);
        mAddPhotoFragment = new AddPhotoFragment();
        FloderFragment mFloderFragment = new FloderFragment();
        Bundle floderbundle = new Bundle();
        floderbundle.putInt("from_which_page", 0);
        mFloderFragment.setArguments(floderbundle);

        mFragments.add(mAddPhotoFragment);
        mFragments.add(mFloderFragment);

        mTitles.add(getResources().getString(R.string.tab_photos));
        mTitles.add(getResources().getString(R.string.tab_folder));

        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }


            @Override
            public int getCount() {
                return mFragments.size();
            }

        };

        mVpMain.setAdapter(mAdapter);
        // A limit of 3 covers both pages, so neither page is torn down when switching tabs.
        mVpMain.setOffscreenPageLimit(3);
        mVpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mTitle.setText(R.string.tab_photos);
                } else if (position == 1) {
                    mTitle.setText(R.string.tab_folder);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back leaves selection mode only when in it. Any other status, including the initial 0,
        // falls through to the default close.
        if (showStatus == SHOW_DELETE) {
            resetPage();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the screen is stopped
        // are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Types this activity posts itself (1, 3, 4, 10) come back to it but match no branch here.
     * Type 9 refreshes the bars and the count without changing showStatus.
     */
    @SuppressWarnings("deprecation")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent event) {

        // Each stub is inflated only if its id is still found; an inflated ViewStub removes itself
        // from the layout, and the bars are then found by their own ids.
        ViewStub mBottomViewStub = (ViewStub) findView(R.id.view_stub_below);
        ViewStub mMainViewStub = (ViewStub) findView(R.id.view_stub_top);
        if (mBottomViewStub != null) {
            mBottomViewStub.inflate();
        }
        if (mMainViewStub != null) {
            mMainViewStub.inflate();
        }
        addBelowView = findView(R.id.layout_below_title);
        addTopView = findView(R.id.layout_top_title);
        if (event.getType() == 0) {
            addTopTitle();
            addBelowTitle();
            showStatus = SHOW_DELETE;
        } else if (event.getType() == 5) {
            // For type 5, a count of 0 shows the bars and a count of 1 hides them. Any other count
            // leaves the bars and showStatus unchanged.
            if (event.getSelectCount() == 0) {
                addTopTitle();
                addBelowTitle();
                showStatus = SHOW_DELETE;
            } else if (event.getSelectCount() == 1) {
                hideTitle();
                showStatus = HIDE_DELETE;
            }
        } else if (event.getType() == 9) {
            addTopTitle();
            addBelowTitle();
            // selectCountTitle is assigned inside addTopTitle just above, so it is set before this
            // line runs.
            selectCountTitle.setText((getResources().getString(R.string.select) + " " + mAddPhotoFragment.getSelectCount()));
        }
    }

    /**
     * Rebinds the top bar on each call, and setting the listeners again replaces the old ones. The
     * left button finishes the activity outright, unlike back, which only leaves selection mode.
     */
    private void addTopTitle() {
        addTopView.setVisibility(View.VISIBLE);
        addTopView.bringToFront();
        ImageView ivLeftTitle = (ImageView) addTopView.findViewById(R.id.iv_global_title_left);
        TextView tvLeftTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_left);
        selectCountTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_center);
        ImageView ivRightTitle = (ImageView) addTopView.findViewById(R.id.iv_global_title_right);
        TextView tvRightTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout flLeftTitle = (FrameLayout) addTopView.findViewById((R.id.fl_global_title_left));
        FrameLayout flRightTitle = (FrameLayout) addTopView.findViewById((R.id.fl_global_title_right));
        flLeftTitle.setVisibility(View.VISIBLE);
        flRightTitle.setVisibility(View.VISIBLE);
        selectCountTitle.setText((getResources().getString(R.string.select) + " " + mAddPhotoFragment.getSelectCount()));
        ivLeftTitle.setVisibility(View.VISIBLE);
        tvLeftTitle.setVisibility(View.GONE);
        ivRightTitle.setVisibility(View.GONE);
        tvRightTitle.setVisibility(View.VISIBLE);
        tvRightTitle.setText(R.string.select_all);
        flLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelectAll lives on the activity and is cleared when back leaves selection
                // mode; select all posts type 3 and clearing posts type 4.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    TextView tv = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    tv.setText(R.string.un_select_all);
                    EventBus.getDefault().post(new ChangeMainTitleEvent(3));
                } else {
                    TextView tv = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
                    tv.setText(R.string.select_all);
                    EventBus.getDefault().post(new ChangeMainTitleEvent(4));
                }
            }
        });

    }

    /**
     * Leaves selection mode: hides both bars, posts type 1 and clears the flag, so the next tap on
     * the right button selects all again.
     */
    private void resetPage() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        EventBus.getDefault().post(new ChangeMainTitleEvent(1));
        isSelectAll = false;
        showStatus = HIDE_DELETE;
    }

    /**
     * The whole bottom bar is the click target. With nothing selected it only shows a toast;
     * otherwise it requests the storage permission group and opens the confirmation dialog only
     * when that is granted.
     */
    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);
        addBelowView.requestFocus();

        TextView tvCenterTitle = (TextView) addBelowView.findViewById(R.id.tv_global_title_center);
        TextView tvTitle = (TextView) addBelowView.findViewById(R.id.tv_title);
        tvCenterTitle.setVisibility(View.GONE);
        FrameLayout flRightTitle = (FrameLayout) addBelowView.findViewById((R.id.fl_global_title_right));
        FrameLayout flLeftTitle = (FrameLayout) addBelowView.findViewById((R.id.fl_global_title_left));
        flLeftTitle.setVisibility(View.GONE);
        flRightTitle.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.add_to_hidden);
        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mAddPhotoFragment.getSelectCount() > 0) {
                    PermissionUtils permissionUtils = PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            showDeleteDialog();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                        }
                    });
                    permissionUtils.request();
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.please_choose_photo));
                }


            }
        });

    }

    /**
     * Only hides the bars. It posts nothing and leaves showStatus and isSelectAll alone, so
     * callers set showStatus themselves.
     */
    private void hideTitle() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
    }

    private void showDeleteDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.hidden_title));
        alertDialogBuilder.setMessage(getResources().getString(R.string.hidden_tip));

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Confirming hides the bars and posts type 10. The full-screen ad then shows only
                // when the control value equals "1".
                hideTitle();
                EventBus.getDefault().post(new ChangeMainTitleEvent(10));
                String hiddenFinishPhoto = AdsUtils.getCustomCtrlValue("hidden_finish_photo_full_ad", "1");
                if ("1".equals(hiddenFinishPhoto)) {
                    AdsUtils.showFullAd("添加隐藏图片完毕界面");
                }
                showStatus = HIDE_DELETE;
            }
        });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // The permission callback may arrive after the activity has begun finishing, and then no
        // dialog is shown.
        if (!isFinishing()) {
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @OnClick(R.id.layout_below_title)
    public void onViewClicked() {

    }

    /**
     * The toolbar back button closes the screen directly, skipping the selection check in
     * onBackPressed.
     */
    @OnClick(R.id.fl_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            default:
                break;
        }
    }
}
