/*
 * Uses the same layout, pager, tabs, back button and select-all toggle as CloudSelectActivity, but
 * its pages are an AddPhotoFragmentFloder and a FolderListFragmentFloder. initView inflates and
 * binds the views, registers on EventBus, reads the from extra and subscribes to RxBus. Any RxBus
 * item whose intent is UPDATE_ALBUM closes the screen. The toggle posts ChangeMainTitleEvent 3 or
 * 4, a PermissionEvent of type 16 switches the label's visibility, and both bus links opened in
 * initView are released in onDestroy.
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
import com.solvonex.albummanagement.cloud.RxBus;
import com.solvonex.albummanagement.cloud.RxBusBean;
import com.solvonex.albummanagement.cloud.base.BaseActivity;
import com.solvonex.albummanagement.event.ChangeMainTitleEvent;
import com.solvonex.albummanagement.event.PermissionEvent;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.TabLayoutViewIndicator;
import com.solvonex.albummanagement.hidden.view.TCommonUtils;
import com.solvonex.albummanagement.ui.fragment.AddPhotoFragmentFloder;
import com.solvonex.albummanagement.ui.fragment.FolderListFragmentFloder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CreatFloderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_select_all)
    TextView mTvSelect_all;

    @BindView(R.id.ll_callblocker_indicator)
    LinearLayout mLlCallblockerIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private AddPhotoFragmentFloder mAddPhotoFragment;
    private FolderListFragmentFloder mFloderFragment;
    private TabLayoutViewIndicator mViewIndicator;

    /**
     * Index 0 holds the AddPhotoFragmentFloder and index 1 holds the FolderListFragmentFloder,
     * following the add order in initFragments.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    private boolean isSelectAll = false;
    private String file_name;
    private String file_id;
    private String from;
    /**
     * The subscription is kept so that onDestroy can unsubscribe it. The null check there covers
     * the case where initView never assigned it.
     */
    private Subscription subscription;

    @Override
    protected void initView() {
        Firebase.getInstance(this).logEvent("选择图片或者视频界面", "显示");
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_cloud_select);
        ButterKnife.bind(this);
        from = getIntent().getStringExtra("from");
        // Subscription work is set up on the io scheduler and every item is delivered on the main
        // thread, so the finish call inside the callback runs on the UI thread.
        subscription = RxBus.getInstance()
                .tObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        // Each item on this bus is cast to RxBusBean and its intent is compared,
                        // so anything posted here must be an RxBusBean with a non-null intent
                        // string.
                        RxBusBean rxBusBean = (RxBusBean) obj;
                        String intent = rxBusBean.getIntent();
                        // The match is exact and case-sensitive, and any other intent value leaves
                        // the screen open.
                        if (intent.equals("UPDATE_ALBUM")) finish();
                    }
                });
    }

    @Override
    protected void initData() {
        // The indicator is registered as a page-change listener, so it hears of every page switch.
        mViewIndicator = new TabLayoutViewIndicator(this, mViewPager, mLlCallblockerIndicator, 0);
        mViewPager.addOnPageChangeListener(mViewIndicator);
    }

    @Override
    protected void initFragments() {
        mAddPhotoFragment = AddPhotoFragmentFloder.newInstance(file_id, file_name);

        mFloderFragment = FolderListFragmentFloder.newInstance(file_id, file_name);

        mFragments.add(mAddPhotoFragment);
        mFragments.add(mFloderFragment);

        mTitles.add(getResources().getString(R.string.tab_photos));
        mTitles.add(getResources().getString(R.string.tab_folder));

        FragmentPagerAdapter mViewPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position indexes the list directly. With two fragments, the pager requests
                // only positions 0 and 1.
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
                // Starting from false, the first tap sets true, shows un_select_all and posts
                // event 3. The next tap returns to false, shows select_all and posts event 4.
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
        EventBus.getDefault().unregister(this);
        // Unsubscribing stops RxBus delivery, so a destroyed activity gets no further UPDATE_ALBUM
        // items. Both links opened in initView therefore end here together.
        if (subscription != null) subscription.unsubscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(PermissionEvent event) {
        // Any PermissionEvent type other than 16 is ignored.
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
