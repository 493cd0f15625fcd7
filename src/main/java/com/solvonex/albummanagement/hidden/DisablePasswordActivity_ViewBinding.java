/*
 * Binds a DisablePasswordActivity's screen view and back container to its fields, and sends
 * back-container clicks to its onViewClicked method. The constructor looks up each required view
 * under a root view and attaches a debounced click listener to the back container. It keeps that
 * view so unbind can detach the listener later. Unbind can run only once: it clears the target's
 * fields and the stored view, and a second call throws.
 */
package com.solvonex.albummanagement.hidden;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.hidden.view.screenview.ScreenLockViewWithPassWord;

public class DisablePasswordActivity_ViewBinding implements Unbinder {
    private DisablePasswordActivity target;

    private View llBackView;

    @UiThread
    public DisablePasswordActivity_ViewBinding(DisablePasswordActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content must already
        // be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DisablePasswordActivity_ViewBinding(final DisablePasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mScreenView = Utils.findRequiredViewAsType(source, R.id.screen_view,
                "field 'mScreenView'", ScreenLockViewWithPassWord.class);
        view = Utils.findRequiredView(source, R.id.ll_back,
                "field 'mLlBack' and method 'onViewClicked'");
        target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'",
                LinearLayout.class);
        // Kept here because unbind nulls the target's mLlBack field and still needs the view to
        // remove its listener.
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DisablePasswordActivity target = this.target;
        // A second unbind finds the target already cleared and throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mScreenView = null;
        target.mLlBack = null;

        llBackView.setOnClickListener(null);
        llBackView = null;
    }
}
