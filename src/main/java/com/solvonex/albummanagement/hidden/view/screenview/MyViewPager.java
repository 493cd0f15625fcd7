/*
 * Wraps ViewPager so that an IllegalArgumentException thrown while handling or intercepting a
 * touch is printed and swallowed instead of propagating out of the touch dispatch.
 */
package com.solvonex.albummanagement.hidden.view.screenview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 为防止viewpager抛异常 重新使用自定义的
 *
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isOnTouchEvent = false;
        try {
            isOnTouchEvent = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Stays false when the superclass threw, so the touch is reported as not consumed.
        return isOnTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean isInterceptTouchEvent = false;
        try {
            isInterceptTouchEvent = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return isInterceptTouchEvent;
    }

}
