/*
 * Click wrapper that logs a close event under the current message name before forwarding each
 * accepted click.
 */
package com.soltator.tmnoti.listener;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.soltator.tmnoti.TmNotiImpl;

public class OnNegativeActionClickListener extends OnActionClickListener {

    public OnNegativeActionClickListener(@NonNull String msgName, @NonNull View.OnClickListener onClickListener) {
        super(msgName, onClickListener);
    }

    public OnNegativeActionClickListener(@NonNull OnFunctionalTmnotiActionListener onFunctionalTmnotiActionListener, @NonNull View.OnClickListener onClickListener) {
        super(onFunctionalTmnotiActionListener, onClickListener);
    }

    @Override
    protected void logAction(Context context) {
        // The context comes from the clicked view, so the shared instance is fetched again on each
        // click.
        TmNotiImpl.getInstance(context).functional().logClose(getMsgName());
    }
}
