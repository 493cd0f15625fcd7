/*
 * Click wrapper that logs an enter event on each accepted click. When built from a fixed name, it
 * may also log a show event once at construction.
 */
package com.soltator.tmnoti.listener;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.soltator.tmnoti.TmNotiImpl;

public class OnPositiveActionClickListener extends OnActionClickListener {

    public OnPositiveActionClickListener(@NonNull View view, @NonNull String msgName, @NonNull View.OnClickListener onClickListener) {
        super(msgName, onClickListener);
        // An empty name skips the show log entirely.
        if (TextUtils.isEmpty(msgName)) return;
        ViewParent parent = view.getParent();
        // Climbs the view's parents until one implements the show interface or the root is passed.
        while (parent != null && !OnFunctionalTmNotiShowListener.class.isAssignableFrom(parent.getClass())) {
            parent = parent.getParent();
        }
        // The show is logged here only when no ancestor implements that interface. A view with no
        // parent yet also lands here.
        if (parent == null) {
            TmNotiImpl.getInstance(view.getContext()).functional().logShow(msgName);
        }
    }

    public OnPositiveActionClickListener(@NonNull View view, @NonNull OnFunctionalTmnotiActionListener onFunctionalTmnotiActionListener, @NonNull View.OnClickListener onClickListener) {
        super(onFunctionalTmnotiActionListener, onClickListener);
    }

    @Override
    protected void logAction(Context context) {
        TmNotiImpl.getInstance(context).functional().logEnter(getMsgName());
    }
}
