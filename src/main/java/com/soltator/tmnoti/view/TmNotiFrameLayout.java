/*
 * A container that logs functional-notice show, enter and close events for its msgName. Show is
 * logged once per name, on attach to an activity or on a rename while attached, and only when no
 * ancestor implements OnFunctionalTmNotiShowListener. On each touch-down, onInterceptTouchEvent
 * finds the positive and negative children by id and records which one the touch hit. On the up
 * event, dispatchTouchEvent logs enter for the positive child or close for the negative one.
 */
package com.soltator.tmnoti.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.TmNotiImpl;
import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.listener.OnFunctionalTmNotiShowListener;

/**
 * 通用的TmNotiFrameLayout，通过positiveId和negativeId记录功能型通知的展示和点击
 */
public class TmNotiFrameLayout extends FrameLayout implements OnFunctionalTmNotiShowListener {

    private boolean mEnalbeClick;

    private String mMsgName;
    @IdRes
    private int mPositiveId;
    @IdRes
    private int mNegativeId;

    private View mPositiveView;
    private View mNegativeView;

    /**
     * Limits show logging to once per msgName; it is cleared whenever the name changes.
     */
    private boolean mTmNotiShowLogged;

    public TmNotiFrameLayout(@NonNull Context context) {
        super(context);
        init(null, 0);
    }

    public TmNotiFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TmNotiFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TmNotiActionButton, defStyleAttr, 0);

        mMsgName = a.getString(R.styleable.TmNotiActionButton_msgName);
        // Both ids use the TmNotiActionButton styleable and default to 0 when absent; positiveId
        // and negativeId can replace them later.
        mPositiveId = a.getResourceId(R.styleable.TmNotiActionButton_positiveId, 0);
        mNegativeId = a.getResourceId(R.styleable.TmNotiActionButton_negativeId, 0);

        a.recycle();
    }

    @Override
    public String msgName() {
        return mMsgName;
    }

    public boolean msgName(@NonNull String msgName) {
        boolean result = !TextUtils.isEmpty(msgName) && !msgName.equals(msgName());

        if (result) {
            mMsgName = msgName;
            mTmNotiShowLogged = false;
            // Before attach there is no parent to ask yet; onAttachedToWindow logs then.
            if (isAttachedToWindow()) {
                checkToLogDialogShow();
            }
        }

        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Show logging on attach happens only when the view's context is an Activity.
        if (getContext() instanceof Activity) {
            checkToLogDialogShow();
        }
    }

    private void checkToLogDialogShow() {
        if (!mTmNotiShowLogged && !TextUtils.isEmpty(msgName())) {
            // The flag is set before the parent walk, so this name is not rechecked even when an
            // ancestor turns out to own the logging.
            mTmNotiShowLogged = true;

            ViewParent parent = getParent();

            // Climbs the parent chain looking for an ancestor that implements the show listener;
            // when one is found, nothing is logged here.
            while (parent != null && !OnFunctionalTmNotiShowListener.class.isAssignableFrom(parent.getClass())) {
                parent = parent.getParent();
            }

            if (parent == null) {
                TmNotiImpl.getInstance(getContext()).functional().logShow(msgName());
            }
        }
    }

    public void positiveId(@IdRes int positiveId) {
        mPositiveId = positiveId;
    }

    public void negativeId(@IdRes int negativeId) {
        mNegativeId = negativeId;
    }

    @Override
    public boolean enableClick() {
        return mEnalbeClick;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Looked up on every down, so ids changed through positiveId or negativeId take
                // effect on the next gesture.
                View positiveView = findViewById(mPositiveId);
                View negativeView = findViewById(mNegativeId);

                // 配置不完整时拦截触摸事件
                if (TextUtils.isEmpty(msgName())) {
                    mEnalbeClick = false;
                    Utils.debug(this, "msgName为空，点击无效果!");
                    // Returning true intercepts the whole gesture, so no child receives it.
                    return true;
                }

                if (positiveView == null) {
                    mEnalbeClick = false;
                    Utils.debug(this, "没有Positive Button，点击无效果!");
                    return true;
                }

                if (negativeView == null) {
                    mEnalbeClick = false;
                    Utils.debug(this, "没有Negative Button，点击无效果!");
                    return true;
                }

                mEnalbeClick = true;

                Rect hitRect = new Rect();
                positiveView.getDrawingRect(hitRect);
                // getDrawingRect gives the child's own bounds, and the offset moves them into this
                // layout's coordinates to match event.getX and getY. For example, a 100×50 child
                // at left 20, top 40 becomes (20,40,120,90), so a touch at (50,60) hits it.
                offsetDescendantRectToMyCoords(positiveView, hitRect);
                if (hitRect.contains((int) event.getX(), (int) event.getY())
                        && positiveView.isClickable()
                        && positiveView.isEnabled()) {
                    mPositiveView = positiveView;
                } else {
                    mPositiveView = null;
                }

                negativeView.getDrawingRect(hitRect);
                offsetDescendantRectToMyCoords(negativeView, hitRect);
                if (hitRect.contains((int) event.getX(), (int) event.getY())
                        && negativeView.isClickable()
                        && negativeView.isEnabled()) {
                    mNegativeView = negativeView;
                } else {
                    mNegativeView = null;
                }

                break;
            default:
                break;
        }

        // Recording a hit does not intercept, so the gesture still reaches the children normally.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If both children were hit, positive wins. Enabled and clickable are checked again so a
        // view disabled during the gesture is not logged. Logging happens before the event is
        // dispatched.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            if (mPositiveView != null
                    && mPositiveView.isEnabled()
                    && mPositiveView.isClickable()) {
                TmNotiImpl.getInstance(getContext()).functional().logEnter(msgName());
                Utils.debug(this, "点击Positive!");
            } else if (mNegativeView != null
                    && mNegativeView.isEnabled()
                    && mNegativeView.isClickable()) {
                TmNotiImpl.getInstance(getContext()).functional().logClose(msgName());
                Utils.debug(this, "点击Negative!");
            }
        }

        return super.dispatchTouchEvent(event);
    }
}
