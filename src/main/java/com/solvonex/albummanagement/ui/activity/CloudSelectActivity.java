/*
 * Hosts a two-page ViewPager, a tab indicator, a back button and a select-all toggle, and logs
 * screen views and taps to analytics. initView inflates the layout and binds the views that
 * initData and initFragments use, so it has to run before them. The launching intent's file_id and
 * file_name extras are read in initData and passed to both fragments in initFragments, so initData
 * has to run before initFragments. The toggle broadcasts its new state as a ChangeMainTitleEvent
 * over EventBus, and a PermissionEvent of type 16 that arrives on the main thread switches the
 * label's visibility.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.TabLayoutViewIndicator;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.ui.fragment.AddPhotoFragmentCloud;
import com.solvonex.albummanagement.ui.fragment.FolderListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudSelectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_select_all)
    TextView mTvSelect_all;

    @BindView(R.id.ll_callblocker_indicator)
    LinearLayout mLlCallblockerIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private AddPhotoFragmentCloud mAddPhotoFragment;
    private FolderListFragment mFloderFragment;
    private TabLayoutViewIndicator mViewIndicator;

    /**
     * Page order is the add order in initFragments: index 0 holds the AddPhotoFragmentCloud and
     * index 1 holds the FolderListFragment.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    /**
     * Holds the label's current state. It starts false, so the first tap switches the label to the
     * un-select text.
     */
    private boolean isSelectAll = false;
    private String file_name;
    private String file_id;

    @Override
    protected void initView() {
        Firebase.getInstance(this).logEvent("选择图片或者视频界面", "显示");
        // Registration here is paired with unregister in onDestroy. Without that pairing, the
        // default bus would keep a reference to the finished activity and keep delivering events
        // to it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_select);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        file_name = getIntent().getStringExtra("file_name");
        file_id = getIntent().getStringExtra("file_id");

        // The indicator is added as a page-change listener, so it is told of every page switch
        // made by swiping.
        mViewIndicator = new TabLayoutViewIndicator(this, mViewPager, mLlCallblockerIndicator, 0);
        mViewPager.addOnPageChangeListener(mViewIndicator);
    }

    @Override
    protected void initFragments() {
        // Both fragments get the same id and name values. If the launching intent lacked these
        // extras, both values are null here.
        mAddPhotoFragment = AddPhotoFragmentCloud.newInstance(file_id, file_name);
        mFloderFragment = FolderListFragment.newInstance(file_id, file_name);
        mFragments.add(mAddPhotoFragment);
        mFragments.add(mFloderFragment);

        mTitles.add(getResources().getString(R.string.tab_photos));
        mTitles.add(getResources().getString(R.string.tab_folder));

        FragmentPagerAdapter mViewPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position maps straight to a list index. The pager asks only for 0 up to
                // getCount()-1, which here means 0 or 1.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };

        mViewPager.setAdapter(mViewPagerAdapter);
    }

    @Override
    protected void initListeners() {
        mIvBack.setOnClickListener(this);
        mTvSelect_all.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Firebase.getInstance(this).logEvent("选择图片或者视频界面", "点击返回");
                finish();
                break;
            case R.id.tv_select_all:
                Firebase.getInstance(this).logEvent("选择图片或者视频界面", "点击选择全部照片");
                // The flag is flipped first and then branched on. From false, the first tap sets
                // true, shows un_select_all and posts event 3. A second tap returns to false,
                // shows select_all and posts event 4.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    mTvSelect_all.setText(R.string.un_select_all);
                    EventBus.getDefault().post(new ChangeMainTitleEvent(3));
                } else {
                    mTvSelect_all.setText(R.string.select_all);
                    EventBus.getDefault().post(new ChangeMainTitleEvent(4));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so PermissionEvents stop reaching this screen
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(PermissionEvent event) {
        // Only type 16 is handled here, and every other PermissionEvent type is ignored.
        if (event.getType() == 16) { // 这里是 EventBus 接收不同方法返回值做UI 显示
            // An extra value of 0 (the photos tab) shows the select-all label. Any other value hides it.
            if (event.getExtraInt() == 0) {
                TCommonUtils.setViewViOrGone(mTvSelect_all, 2);
            } else {
                TCommonUtils.setViewViOrGone(mTvSelect_all, View.VISIBLE);
            }
        }
    }
}
