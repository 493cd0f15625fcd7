/*
 * A ViewPager that, while a child has disallowed interception and two or more pointers are down,
 * allows interception again for that one dispatch and then restores the child's setting.
 */
package com.solvonex.albummanagement.view.photoview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * PhotoView和ViewPager之间的事件冲突.
 */
public class ConflictViewPager extends ViewPager {

    /**
     * Mirrors the last value passed to requestDisallowInterceptTouchEvent, since ViewGroup offers
     * no getter for it.
     */
    private boolean mIsDisallowIntercept = false;

    public ConflictViewPager(@NonNull Context context) {
        super(context);
    }

    public ConflictViewPager(@NonNull Context context, @Nullable AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean event;
        if (ev.getPointerCount()>1 && mIsDisallowIntercept){
            //多点触控且子控件禁止拦截时 -> 临时允许拦截并分发事件 -> 之后恢复禁止拦截
            requestDisallowInterceptTouchEvent(false);
            event = super.dispatchTouchEvent(ev);
            // Going through the override also sets the field back to true, so the next multi-touch
            // event takes this path again.
            requestDisallowInterceptTouchEvent(true);
        } else {
            event = super.dispatchTouchEvent(ev);
        }
        return event;
    }
}
