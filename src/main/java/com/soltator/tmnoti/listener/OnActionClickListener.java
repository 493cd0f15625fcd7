/*
 * Wraps a click listener so each accepted click is first logged by a subclass hook and then
 * forwarded. The logged name is either fixed at construction or read from a functional listener,
 * which may also refuse clicks.
 */
package com.soltator.tmnoti.listener;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class OnActionClickListener implements View.OnClickListener {

    private String mMsgName;
    private OnFunctionalTmnotiActionListener mOnFunctionalTmnotiActionListener;
    private View.OnClickListener mOnClickListener;

    public OnActionClickListener(@NonNull String msgName, @NonNull View.OnClickListener onClickListener) {
        this.mMsgName = msgName;
        mOnClickListener = onClickListener;
    }

    /**
     * Package-private. The name and the click gate are read from the functional listener on every
     * call, not cached.
     */
    OnActionClickListener(OnFunctionalTmnotiActionListener onFunctionalTmnotiActionListener, View.OnClickListener onClickListener) {
        mOnFunctionalTmnotiActionListener = onFunctionalTmnotiActionListener;
        mOnClickListener = onClickListener;
    }

    protected String getMsgName() {
        return mOnFunctionalTmnotiActionListener != null ? mOnFunctionalTmnotiActionListener.msgName() : mMsgName;
    }

    protected abstract void logAction(Context context);

    @Override
    public void onClick(View view) {
        // Logging happens before forwarding, and a refused click neither logs nor forwards.
        if (mOnClickListener != null
                && (mOnFunctionalTmnotiActionListener == null || mOnFunctionalTmnotiActionListener.enableClick())) {
            logAction(view.getContext());
            mOnClickListener.onClick(view);
        }
    }
}
