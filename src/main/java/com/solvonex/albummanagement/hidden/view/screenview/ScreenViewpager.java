/*
 * Runs a two-page ViewPager whose pages, built fresh on each attach, are a password lock view at
 * index 0 and a center view at index 1, both kept in mViewList and served by mPagerAdapter. After
 * the adapter is set, a posted call moves the pager to the center page. Swiping to page 0 while
 * the password setting is off starts a service with a boolean extra. isPreview and
 * removeSelfForPreview defer to a ScreenLockViewFrameLayout parent when there is one; otherwise
 * removal goes through the WindowManager.
 */
package com.solvonex.albummanagement.hidden.view.screenview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solvonex.albummanagement.hidden.AppSetting;

import java.util.ArrayList;

public class ScreenViewpager extends ViewPager {

    /**
     * Adapter order is page order: index 0 is the lock view and index 1 the center view; initView
     * replaces the list on every attach.
     */
    private ArrayList<View> mViewList = new ArrayList<>();

    private ScreenLockViewWithPassWord mLeftView;
    private ScreenCenterView1 mCenterView;

    /**
     * Used to build both pages, to start the service on page 0 and to look up the WindowManager.
     */
    private Context mContext = null;


    public ScreenLockViewWithPassWord getLeftView() {
        return mLeftView;
    }

    public ScreenCenterView1 getCenterView() {
        return mCenterView;
    }

    public ScreenViewpager(Context context) {
        super(context);
        mContext = context;
        // Field initializers run after super() and before this line, so the listener field is
        // already set when it is registered.
        addOnPageChangeListener(mOnPageChangeListenner);
    }

    public ScreenViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        addOnPageChangeListener(mOnPageChangeListenner);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pages are created here rather than in the constructors, so each attach builds new page
        // instances.
        initView();
    }


    private void initView() {
        // A limit of 2 with only two pages means neither page is ever destroyed while the pager is
        // attached.
        setOffscreenPageLimit(2);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mLeftView = new ScreenLockViewWithPassWord(mContext);
        mCenterView = new ScreenCenterView1(mContext, this);
        mViewList = new ArrayList<>();

        mViewList.add(mLeftView);
        mViewList.add(mCenterView);

        //添加View
        this.setAdapter(mPagerAdapter);
        // 切换到中间视图
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(1);
            }
        }, 0);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.gc();
        Log.e("ScreenViewpager", "onDetachedFromWindow");
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // An empty adapter of 0 pages is reported when the list is null.
            return mViewList == null ? 0 : mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position maps to a stored view instance, and that same view is returned as the
            // key so isViewFromObject can compare by identity.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        // Every item is treated as removed on a data change, so destroyItem and instantiateItem
        // run again for all pages.
        @Override
        public int getItemPosition(Object object) {
            //保证notifyDataSetChanged方法调用时View会刷新
            return PagerAdapter.POSITION_NONE;
        }
    };

    public boolean isPreview() {
        // Returns false whenever the pager is not hosted in that frame layout.
        if (getParent() != null && (getParent() instanceof ScreenLockViewFrameLayout)) {
            return ((ScreenLockViewFrameLayout) getParent()).isPreview();
        }
        return false;
    }

    public void removeSelfForPreview() {
        if (getParent() != null && (getParent() instanceof ScreenLockViewFrameLayout)) {
            ((ScreenLockViewFrameLayout) getParent()).removeSelfForPreview();
        } else {
            // Reached when the pager has no ScreenLockViewFrameLayout parent and is expected to
            // have been added to the window directly; the view is hidden first, and any removal
            // exception is only printed.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            try {
                setVisibility(View.GONE);
                wm.removeViewImmediate(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private OnPageChangeListener mOnPageChangeListenner = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only landing on the lock page reacts, and only while the password setting is off.
            if (position == 0) {
                if (!AppSetting.getScreenViewIsPassWord()) {
                    Intent intent = new Intent(mContext, WallpaperService.class);
                    intent.putExtra("hide_screen_viewpager", true);
                    mContext.startService(intent);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == GONE) {
            if (mCenterView != null) {
            }
        }
    }
}
