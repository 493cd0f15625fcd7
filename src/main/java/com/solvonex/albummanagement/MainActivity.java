package com.solvonex.albummanagement;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.solvonex.albummanagement.collage.easyphotos.utils.permission.PermissionUtil;
import com.solvonex.albummanagement.corebase.BaseActivity;
import com.solvonex.albummanagement.corebase.BaseFragment;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.DisablePasswordActivity;
import com.solvonex.albummanagement.hidden.view.SetPasswordActivity;
import com.solvonex.albummanagement.cloud.activity.CloudDriveActivity;
import com.solvonex.albummanagement.service.FilterPhotoService;
import com.solvonex.albummanagement.service.ImageClassService;
import com.solvonex.albummanagement.ui.activity.CleanActivity;
import com.solvonex.albummanagement.ui.activity.FavoriteActivity;
import com.solvonex.albummanagement.ui.activity.PuzzleActivityNew;
import com.solvonex.albummanagement.ui.activity.RecentDeleteActivity;
import com.solvonex.albummanagement.ui.activity.StartMakePhotoFilmActivity;
import com.solvonex.albummanagement.ui.adpter.MainAdapter;
import com.solvonex.albummanagement.ui.fragment.AlbumFragment;
import com.solvonex.albummanagement.ui.fragment.PhotoFragment;
import com.solvonex.albummanagement.ui.fragment.SortFragment;
import com.solvonex.albummanagement.ui.fragment.StoryFragment;
import com.solvonex.albummanagement.ui.fragment.StoryNewFragment;
import com.solvonex.albummanagement.util.Apputils;
import com.solvonex.albummanagement.view.BottomNavigationViewEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: three tabs (photos, albums, stories) in a ViewPager driven by the bottom navigation, a drawer with
 * the screens nothing else opens, the storage permission gate, and the selection-mode bars the tabs ask for through
 * ChangeMainTitleEvent. The "action" extra (action_main_set_pd / action_main_disable_pd) opens the vault's password
 * screens.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.include_main)
    View mIncludeMain;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.viewPager)
    ViewPager mVpMain;

    @BindView(R.id.bottomNavigationView)
    BottomNavigationViewEx mBottomNavigationView;

    @BindView(R.id.tv_main_title)
    TextView mTitle;

    @BindView(R.id.nav_view)
    NavigationView mNavView;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.ll_permission)
    LinearLayout mllPermission;

    private List<BaseFragment> mFragments = new ArrayList<>();

    private List<String> mTitles = new ArrayList<>();

    private PhotoFragment mPhotoFragment;

    private View addBelowView;

    private View addTopView;

    private TextView selectCountTitle;

    private boolean isSelectAll = false;

    private int showStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Firebase.getInstance(this).logEvent("主页", "activity");
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        mNavView.setNavigationItemSelectedListener(this);
        setupViewPager();
        findViewById(R.id.btn_grant_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStorage();
            }
        });
        requestStorage();
        openPasswordScreen(getIntent().getStringExtra("action"));
    }

    private void setupViewPager() {
        mPhotoFragment = new PhotoFragment();
        mFragments.add(mPhotoFragment);
        mFragments.add(new AlbumFragment());
        mFragments.add(new StoryNewFragment());
        mFragments.add(new SortFragment());
        mFragments.add(new StoryFragment());
        for (int i = 0; i < mFragments.size(); i++) {
            mTitles.add(mBottomNavigationView.getMenu().getItem(i).getTitle().toString());
        }
        mVpMain.setAdapter(new MainAdapter(getSupportFragmentManager(), mFragments, mTitles));
        mVpMain.setOffscreenPageLimit(mFragments.size());
        mVpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mBottomNavigationView.getMenu().getItem(position).setChecked(true);
                mTitle.setText(mTitles.get(position));
            }
        });
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                for (int i = 0; i < mBottomNavigationView.getMenu().size(); i++) {
                    if (mBottomNavigationView.getMenu().getItem(i) == item) {
                        mVpMain.setCurrentItem(i);
                    }
                }
                return true;
            }
        });
        mTitle.setText(mTitles.get(0));
    }

    /**
     * Shows the permission view until storage is granted. The answer comes back through onRequestPermissionsResult,
     * whoever asked (this screen or a tab).
     */
    private void requestStorage() {
        if (PermissionUtil.checkAndRequestPermissionsInActivity(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onStorageGranted();
        } else {
            mllPermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((!AppSetting.getHavePermission() || mllPermission.getVisibility() == View.VISIBLE)
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            onStorageGranted();
        }
    }

    /**
     * Records the permission, lets the tabs load and starts the background work that reads the photos.
     */
    private void onStorageGranted() {
        // The view is up only while storage was not granted, so the tabs have loaded nothing yet.
        boolean first = !AppSetting.getHavePermission() || mllPermission.getVisibility() == View.VISIBLE;
        mllPermission.setVisibility(View.GONE);
        AppSetting.setHavePermission(true);
        if (first) {
            EventBus.getDefault().post(new PermissionEvent(PermissionEvent.HAVE_PERMISSION, true));
        }
        Apputils.startMyService(this, new Intent(this, FilterPhotoService.class));
        Apputils.startMyService(this, new Intent(this, ImageClassService.class));
    }

    private void openPasswordScreen(String action) {
        if ("action_main_set_pd".equals(action)) {
            startActivity(new Intent(this, SetPasswordActivity.class));
        } else if ("action_main_disable_pd".equals(action)) {
            startActivity(new Intent(this, DisablePasswordActivity.class));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_recycle_bin:
                startActivity(new Intent(this, RecentDeleteActivity.class).putExtra("image_8_gif_9_video_10", 25));
                break;
            case R.id.nav_favorites:
                startActivity(new Intent(this, FavoriteActivity.class));
                break;
            case R.id.nav_vault:
                openPasswordScreen(AppSetting.hasSetPassword() ? "action_main_disable_pd" : "action_main_set_pd");
                break;
            case R.id.nav_clean:
                startActivity(new Intent(this, CleanActivity.class));
                break;
            case R.id.nav_cloud:
                startActivity(new Intent(this, CloudDriveActivity.class));
                break;
            case R.id.nav_photo_film:
                startActivity(new Intent(this, StartMakePhotoFilmActivity.class));
                break;
            case R.id.nav_collage:
                startActivity(new Intent(this, PuzzleActivityNew.class));
                break;
            default:
                break;
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the selection bars are shown, back leaves selection mode instead of closing the drawer or the app.
        if (showStatus == 1) {
            resetPage();
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Type 0 enters selection mode, 5 shows the bars for count 0 and hides them for count 1, 9 refreshes the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeMainShowTitle(ChangeMainTitleEvent event) {
        ViewStub stubBelow = (ViewStub) findView(R.id.view_stub_below);
        ViewStub stubTop = (ViewStub) findView(R.id.view_stub_top);
        if (stubBelow != null) {
            stubBelow.inflate();
        }
        if (stubTop != null) {
            stubTop.inflate();
        }
        addBelowView = findView(R.id.layout_below_title);
        addTopView = findView(R.id.layout_top_title);

        if (event.getType() == 0) {
            addTopTitle();
            addBelowTitle();
            showStatus = 1;
        } else if (event.getType() == 5) {
            if (event.getSelectCount() == 0) {
                addTopTitle();
                addBelowTitle();
                showStatus = 1;
            } else if (event.getSelectCount() == 1) {
                hideTitle();
                showStatus = 2;
            }
        } else if (event.getType() == 9 && selectCountTitle != null) {
            selectCountTitle.setText(getResources().getString(R.string.select) + " " + mPhotoFragment.getSelectCount());
        }
    }

    private void addTopTitle() {
        addTopView.setVisibility(View.VISIBLE);
        addTopView.bringToFront();
        ImageView topLeftImage = (ImageView) addTopView.findViewById(R.id.iv_global_title_left);
        TextView topLeftText = (TextView) addTopView.findViewById(R.id.tv_global_title_left);
        selectCountTitle = (TextView) addTopView.findViewById(R.id.tv_global_title_center);
        ImageView topRightImage = (ImageView) addTopView.findViewById(R.id.iv_global_title_right);
        final TextView topRightText = (TextView) addTopView.findViewById(R.id.tv_global_title_right);
        FrameLayout flTopLeft = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_left);
        FrameLayout flTopRight = (FrameLayout) addTopView.findViewById(R.id.fl_global_title_right);
        flTopLeft.setVisibility(View.VISIBLE);
        flTopRight.setVisibility(View.VISIBLE);
        selectCountTitle.setText(getResources().getString(R.string.select) + " " + mPhotoFragment.getSelectCount());
        topLeftImage.setVisibility(View.VISIBLE);
        topLeftText.setVisibility(View.GONE);
        topRightImage.setVisibility(View.GONE);
        topRightText.setVisibility(View.VISIBLE);
        isSelectAll = false;
        topRightText.setText(R.string.select_all);
        flTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPage();
            }
        });
        flTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelectAll = !isSelectAll;
                topRightText.setText(isSelectAll ? R.string.un_select_all : R.string.select_all);
                EventBus.getDefault().post(new ChangeMainTitleEvent(isSelectAll ? 3 : 4));
            }
        });
    }

    /**
     * The bottom bar: share on the left, delete to the recycle bin in the centre, move into a new album on the right.
     */
    private void addBelowTitle() {
        addBelowView.setVisibility(View.VISIBLE);
        addBelowView.bringToFront();
        TextView belowCenterText = (TextView) addBelowView.findViewById(R.id.tv_global_title_center);
        FrameLayout flBelowLeft = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_left);
        FrameLayout flBelowRight = (FrameLayout) addBelowView.findViewById(R.id.fl_global_title_right);
        flBelowLeft.setVisibility(View.VISIBLE);
        flBelowRight.setVisibility(View.VISIBLE);
        belowCenterText.setText(R.string.delete);
        belowCenterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPhotoFragment.getSelectCount() == 0) {
                    ToastUtils.showShort(R.string.please_choose_photo);
                    return;
                }
                showDeleteDialog();
            }
        });
        flBelowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPhotoFragment.getSelectCount() > 0) {
                    EventBus.getDefault().post(new ChangeMainTitleEvent(19));
                }
            }
        });
        flBelowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPhotoFragment.getSelectCount() > 0) {
                    showAlbumNameDialog();
                }
            }
        });
    }

    private void hideTitle() {
        addTopView.setVisibility(View.GONE);
        addBelowView.setVisibility(View.GONE);
    }

    private void resetPage() {
        hideTitle();
        EventBus.getDefault().post(new ChangeMainTitleEvent(1));
        showStatus = 2;
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_title));
        builder.setMessage(getResources().getString(R.string.delete_tip));
        builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideTitle();
                EventBus.getDefault().post(new ChangeMainTitleEvent(2));
                showStatus = 2;
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        if (!isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Asks for the new album's name; PhotoFragment moves the selection into that folder and AlbumFragment rescans.
     */
    private void showAlbumNameDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rename, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        final EditText name = (EditText) view.findViewById(R.id.et_enter_floder_name);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button) view.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = name.getText().toString().trim();
                if (s.length() == 0) {
                    ToastUtils.showShort(R.string.not_input);
                    return;
                }
                dialog.dismiss();
                hideTitle();
                EventBus.getDefault().post(new ChangeMainTitleEvent(18, s));
                showStatus = 2;
            }
        });
        dialog.show();
    }
}
