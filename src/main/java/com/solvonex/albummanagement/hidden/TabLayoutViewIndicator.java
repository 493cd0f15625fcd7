/*
 * Builds a two-tab header for a ViewPager and keeps its styling in step with the pager: page 0
 * highlights the first tab and any other page highlights the second. The constructor inflates the
 * tab layout, styles it as if page 0 were selected and adds it to dotLayout. The constructor does
 * not register this object with the pager, so the caller must add it as a page change listener for
 * onPageSelected to run. Each selection also sends a click event through AdAppHelper and posts
 * PermissionEvent(16, page) on EventBus, and tapping a tab moves the pager to page 0 or 1.
 */
package com.solvonex.albummanagement.hidden;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.event.PermissionEvent;

import org.greenrobot.eventbus.EventBus;

public class TabLayoutViewIndicator implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context context;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private TextView mTvHistory;
    private LinearLayout mLlBgIndicator;
    private TextView mTvBlackList;
    /**
     * Only 0 is checked: it sets the tab labels to photos and folder; other values keep the labels
     * from the layout.
     */
    private int mFlag;

    @SuppressLint("ResourceAsColor")
    public TabLayoutViewIndicator(Context context, ViewPager viewPager, LinearLayout dotLayout,int flag) {
        this.context = context;
        this.viewPager = viewPager;
        this.dotLayout = dotLayout;
        mFlag = flag;

        //这是将自己的布局加载到图标指示器的布局里
        View view = LayoutInflater.from(context).inflate(R.layout.tablayout_viewindicaton, null, false);
        mTvBlackList = view.findViewById(R.id.tv_all);
        mLlBgIndicator = view.findViewById(R.id.ll_bg_indicator);
        mTvHistory = view.findViewById(R.id.tv_missed);
        mTvBlackList.setOnClickListener(this);
        mTvHistory.setOnClickListener(this);
        // Starting styling matches page 0 whatever page the pager currently shows.
        mTvBlackList.setBackgroundResource(R.mipmap.cb_blacklist_selected);
        mTvBlackList.setTextColor(context.getResources().getColor(R.color.color_68A4FC));
        mTvHistory.setBackgroundResource(R.mipmap.cb_history_normal);
        mTvHistory.setTextColor(context.getResources().getColor(R.color.white));


        if(mFlag == 0){
            mTvBlackList.setText(R.string.tab_photos);
            mTvHistory.setText(R.string.tab_folder);
        }

        // With a null dotLayout the tabs are built but never shown.
        if (dotLayout != null) {
            dotLayout.addView(view);
        }
    }

    /**
     * 当页面滑动的时候调用此方法
     * @param i  代表当前第一个可见界面
     * @param v  页面滑动偏移百分比
     * @param i1  当前页面滑动偏移距离像素
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * 滑动到某一个Fragment时调用
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onPageSelected(int i) {
        // Any index other than 0 counts as the second tab, so page 2 would be styled like page 1.
        if (i == 0) {
            AdAppHelper.getInstance(context).sendClickEvent("云存储页面","photo按钮");
            mTvBlackList.setBackgroundResource(R.mipmap.cb_blacklist_selected);
            mTvBlackList.setTextColor(context.getResources().getColor(R.color.color_68A4FC));
            mTvHistory.setTextColor(context.getResources().getColor(R.color.white));
            mTvHistory.setBackgroundResource(R.mipmap.cb_history_normal);
            // The second argument is the selected page, 0 here and 1 in the other branch.
            EventBus.getDefault().post(new PermissionEvent(16,0));

        } else {
            AdAppHelper.getInstance(context).sendClickEvent("云存储页面","folder按钮");
            mTvBlackList.setBackgroundResource(R.mipmap.cb_blacklist_normal);
            mTvHistory.setBackgroundResource(R.mipmap.cb_history_selected);
            mTvBlackList.setTextColor(context.getResources().getColor(R.color.white));
            mTvHistory.setTextColor(context.getResources().getColor(R.color.color_68A4FC));
            EventBus.getDefault().post(new PermissionEvent(16,1));

        }
    }

    /**
     * 滑动状态改变时，调用此方法
     * 参数两种代表的意义：
     * ViewPager.SCROLL_STATE_IDLE :空闲状态
     * ViewPager.SCROLL_STATE_DRAGGING ：拖拽状态
     * ViewPager.SCROLL_STATE_SETTLING ：滑动后自然沉降的状态
     */
    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    public void onClick(View v) {
        // tv_all goes to page 0; tv_missed, the only other view given this listener, goes to page
        // 1.
        if (v.getId() == R.id.tv_all) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }
}
