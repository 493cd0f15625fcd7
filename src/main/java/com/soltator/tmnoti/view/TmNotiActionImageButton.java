/*
 * ImageButton counterpart of the action button. It reads msgName from the shared
 * TmNotiActionButton styleable, wraps each click listener through the subclass's
 * createActionListener, and on each touch-down stores whether a msgName exists for enableClick to
 * report.
 */
package com.soltator.tmnoti.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.listener.OnActionClickListener;
import com.soltator.tmnoti.listener.OnFunctionalTmnotiActionListener;

public abstract class TmNotiActionImageButton extends ImageButton implements OnFunctionalTmnotiActionListener {

    private boolean mEnalbeClick;

    private String mMsgName;

    private OnActionClickListener mOnActionListener;

    public TmNotiActionImageButton(Context context) {
        super(context);
        init(null, 0);
    }

    public TmNotiActionImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TmNotiActionImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TmNotiActionButton, defStyle, 0);

        // Stays null when the attribute is absent, including for the one-argument constructor,
        // which passes null attrs.
        mMsgName = a.getString(R.styleable.TmNotiActionButton_msgName);

        a.recycle();
    }

    public boolean msgName(@NonNull String msgName) {
        // Accepts only a non-empty name that differs from the current one. The return value tells
        // whether the stored name changed, so repeating the same name reports false.
        boolean result = !TextUtils.isEmpty(msgName) && !msgName.equals(msgName());

        if (result) {
            mMsgName = msgName;
        }

        return result;
    }

    @Override
    public String msgName() {
        return mMsgName;
    }

    @Override
    public void setOnClickListener(@NonNull View.OnClickListener l) {
        // Button-level click dispatch always goes through the subclass wrapper, which receives the
        // original listener to call.
        mOnActionListener = createActionListener(l);
        super.setOnClickListener(mOnActionListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Evaluated once per gesture at ACTION_DOWN. The event is still passed to
                // ImageButton, so the click itself fires; the wrapper decides via enableClick
                // whether to act.
                if (TextUtils.isEmpty(msgName())) {
                    mEnalbeClick = false;
                    Utils.debug(this, "msgName为空，点击无效果!");
                } else {
                    mEnalbeClick = true;
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean enableClick() {
        return mEnalbeClick;
    }

    protected abstract OnActionClickListener createActionListener(@NonNull View.OnClickListener l);

}
