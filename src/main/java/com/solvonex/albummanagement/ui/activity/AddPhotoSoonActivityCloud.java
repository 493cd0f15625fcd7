/*
 * Hosts a two-page photo picker: a ViewPager whose first page is an AddPhotoFragmentCloud and
 * second a FloderFragmentCloud, and the toolbar title follows the selected page. Selection mode is
 * driven through EventBus. ChangeMainTitleEvent messages received while the activity is started
 * inflate and show a top bar with the select count, a cancel frame and a select-all toggle, plus a
 * bottom bar. After a storage permission request and a confirm dialog, the bottom bar posts a
 * further event for subscribers. The showStatus field records whether the bars are up, and
 * onBackPressed uses it to leave selection mode before closing the drawer or the activity.
 */
package com.solvonex.albummanagement.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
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
import com.solvonex.albummanagement.ad.AdsCustomCtrlUtils;
import com.solvonex.albummanagement.ad.AdsUtils;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.TabLayoutViewIndicator;
import com.solvonex.albummanagement.ui.fragment.AddPhotoFragmentCloud;
import com.solvonex.albummanagement.ui.fragment.FloderFragmentCloud;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddPhotoSoonActivityCloud extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final int SHOW_DELETE = 1;
    public static final int HIDE_DELETE = 2;

    /**
     * Pages in adapter order: index 0 is the photos page and 1 the folders page, which the title
     * switch in onPageSelected relies on.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();          //fragments

    private List<String> mTitles = new ArrayList<>();                   //TabLayout的title

    private MenuItem menuItem;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.viewPager)
    ViewPager mVpMain;

    @BindView(R.id.tv_main_title)
    TextView mTitle;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.ll_callblocker_indicator)
    LinearLayout mLlCallblockerIndicator;

    @BindView(R.id.im_back)
    ImageView mImBack;

    @BindView(R.id.fl_back)
    FrameLayout mFlBack;

    private FloderFragmentCloud mFloderFragment;

    private AddPhotoFragmentCloud mAddPhotoFragment;

    private TabLayoutViewIndicator mViewIndicator;

    private View addBelowView;

    private View addTopView;

    private TextView selectCountTitle;

    /**
     * Select-all toggle state for the top bar. addTopTitle resets it to false each time it
     * rebuilds the bar, so the flag and the select_all label start in step.
     */
    private boolean isSelectAll = false;

    /**
     * 0 before any selection event, 1 while the top and bottom bars are shown, and 2 after they
     * have been hidden; only the value 1 changes what onBackPressed does.
     */
    private int showStatus = 0;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photo_soon);
        ButterKnife.bind(this);
        Firebase.getInstance(this).logEvent("添加隐私照片", "activity");
        Firebase.getInstance(this).logEvent("photo", "floder");
        setBottomNavigationViewBackgroudColor(0);
        setupViewPager();
        if(AdsCustomCtrlUtils.showEnterAd(this)) {
            AdsUtils.showFull(this, "main", true, 0, 0);
        }
        // The indicator is a second page-change listener next to the title listener added in
        // setupViewPager; ViewPager calls every listener it holds.
        mViewIndicator =new TabLayoutViewIndicator(this, mVpMain, mLlCallblockerIndicator, 0);
        mVpMain.addOnPageChangeListener(mViewIndicator);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setBottomNavigationViewBackgroudColor(int position) {
        switch (position) {
            case 0:
                break;
            case 1:

                break;
        }
    }

    /**
     * Builds both fragments once and serves them from mFragments, so getItem returns the same
     * instance each time the adapter asks. A second call would append the pages and titles again.
     */
    protected void setupViewPager() {
        mVpMain = (ViewPager) findViewById(R.id.viewPager);
        mAddPhotoFragment = new AddPhotoFragmentCloud();

        mFloderFragment = new FloderFragmentCloud();

        mFragments.add(mAddPhotoFragment);

        mFragments.add(mFloderFragment);

        mTitles.add(getResources().getString(R.string.tab_photos));
        mTitles.add(getResources().getString(R.string.tab_folder));
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mVpMain.setAdapter(pagerAdapter);
        /*当前页两侧各保留3个fragment*/
        mVpMain.setOffscreenPageLimit(3);

        mVpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 leave the title unchanged; with two pages none can
                // occur.
                if (position == 0) {
                    mTitle.setText(R.string.tab_photos);
                } else if (position == 1) {
                    mTitle.setText(R.string.tab_folder);
                }
                setBottomNavigationViewBackgroudColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // While the selection bars are up (status 1), Back only leaves selection mode. Otherwise
        // it first closes an open start drawer, and only after that does it let the activity
        // close.
        if (showStatus == 1){
            resetPage();
        }else{
            DrawerLayout drawer = (DrawerLayout) findView(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean b = true;
        // The settings action opens CleanActivity only once the storage permission group is
        // granted; a denial shows a toast and stays here. Any other item returns the superclass
        // result.
        if (id == R.id.action_settings) {
            PermissionUtils.permission(  "android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    startActivity(new Intent(AddPhotoSoonActivityCloud.this, CleanActivity.class));
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    ToastUtils.showShort(getResources().getString(R.string.permisson_denied));
                }
            }).request();
        } else {
            b = super.onOptionsItemSelected(item);
        }

        return b;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.getItemId();

        //关闭DrawerLayout
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps one registration per started
        // period, so title events posted while the activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @OnClick(R.id.fl_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent event) {

        ViewStub stubBelow = (ViewStub) findView(R.id.view_stub_below);
        ViewStub stubTop = (ViewStub) findView(R.id.view_stub_top);
        // Each stub is inflated on the first event only. An inflated ViewStub is replaced in the
        // hierarchy, so when later lookups return null these checks skip it.
        if (stubBelow != null) {
            stubBelow.inflate();
        }
        if (stubTop != null) {
            stubTop.inflate();
        }
        // Looked up again on every event, after any inflation, so both views are set before the
        // branches below use them.
        addBelowView = findView(R.id.layout_below_title);
        addTopView = findView(R.id.layout_top_title);


        if (event.getType() == 0) {
            addTopTitle();
            addBelowTitle();
            showStatus = 1;

        } else if (event.getType() == 5) {
            if (event.getSelectCount() == 0){
                addTopTitle();
                addBelowTitle();
                showStatus = 1;
            }else if (event.getSelectCount() == 1){
                hideTitle();
                showStatus = 2;
            }
        }else if (event.getType() == 9){
            // Relies on selectCountTitle having been set by addTopTitle during an earlier type 0
            // or 5 event. With three items selected, the text reads the select string, a space,
            // then 3.
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAddPhotoFragment.getSelectCount() );
        }
    }

    /**
     * Shows the top bar above the pager, puts the select count in its center, shows the left image
     * and the right text, then wires the left frame to leave selection mode and the right frame to
     * toggle select-all.
     */
    private void addTopTitle() {

        addTopView.setVisibility(View.VISIBLE);
        addTopView.bringToFront();
        ImageView topLeftImage = (ImageView) addTopView.findViewById(R.id.iv_global_title_left);
        TextView topLeftText = (TextView) addTopView.findViewById(R.id.tv_global_title_left);
        selectCountTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_center);
        ImageView topRightImage = (ImageView) addTopView.findViewById(R.id.iv_global_title_right);
        TextView topRightText = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout flTopLeft = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout flTopright = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_right);
        flTopLeft.setVisibility(View.VISIBLE);
        flTopright.setVisibility(View.VISIBLE);
        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mAddPhotoFragment.getSelectCount() );
        topLeftImage.setVisibility(View.VISIBLE);
        topLeftText.setVisibility(View.GONE);
        topRightImage.setVisibility(View.GONE);
        topRightText.setVisibility(View.VISIBLE);
        topRightText.setText(R.string.select_all);
        isSelectAll = false;
        flTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPage();
            }
        });
        flTopright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag first. Starting from false, the label becomes
                // un_select_all and a type 3 event is posted; the next tap restores select_all and
                // posts type 4.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    ((TextView)addTopView.findViewById(R.id.tv_global_title_right)).setText(R.string.un_select_all);
                    EventBus.getDefault().post(new ChangeMainTitleEvent(3));
                } else {
                    ((TextView)addTopView.findViewById(R.id.tv_global_title_right)).setText(R.string.select_all);
                    EventBus.getDefault().post(new ChangeMainTitleEvent(4));
                }
            }
        });
    }

    /**
     * Hides both bars and posts a type 1 event for subscribers; status 2 stops Back from calling
     * this again. Needs both bar views, which exist only after a title event has inflated them.
     */
    private void resetPage() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
        EventBus.getDefault().post(new ChangeMainTitleEvent(1));
        showStatus = 2;
    }

    /**
     * The whole bottom bar is one click target with its side frames hidden. A tap requests the
     * storage permission group and opens the confirm dialog only if the permission is granted.
     */
    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);
        addBelowView.requestFocus();
        TextView belowCenterText = (TextView) addBelowView.findViewById(R.id.tv_global_title_center);
        FrameLayout flBelowright = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_right);
        FrameLayout flBelowLeft = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_left);
        flBelowLeft.setVisibility(View.GONE);
        flBelowright.setVisibility(View.GONE);

        belowCenterText.setText(R.string.add_to_hidden);

        addBelowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PermissionUtils.permission(  "android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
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

    /**
     * Confirm hides both bars, posts a type 14 event and sets status 2. Cancel only dismisses the
     * dialog, so the bars and status 1 remain.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.hidden_title));
        builder.setMessage(getResources().getString(R.string.hidden_tip));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideTitle();
                EventBus.getDefault().post(new ChangeMainTitleEvent(14));
                showStatus = 2;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            /**
             * 拒绝
             *
             * @param dialog
             * @param which
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Skipped when the activity is finishing, since a dialog needs a live window to attach to.
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Bound as the click handler of the indicator strip; a tap there does nothing.
     */
    @OnClick(R.id.ll_callblocker_indicator)
    public void onViewClicked() {
    }
}
