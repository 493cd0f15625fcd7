/*
 * Binds PatternFragment's prompt text, lock view and two buttons from an inflated root view. Both
 * button clicks go to the fragment's onClick through debounced listeners. The two clickable views
 * are kept so unbind can detach their listeners after clearing the fragment's fields. Calling
 * unbind twice throws.
 */
package com.solvonex.albummanagement.hidden;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.hidden.view.MaterialLockView;

public class PatternFragment_ViewBinding implements Unbinder {
    private PatternFragment target;

    private View tvChangModelView;
    private View tvResetView;

    @UiThread
    public PatternFragment_ViewBinding(final PatternFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a view of the wrong type fails here, and the
        // description string names the field involved.
        target.mTvSetPattern = Utils.findRequiredViewAsType(source, R.id.tv_set_pattern,
                "field 'mTvSetPattern'", TextView.class);
        target.mMlv = Utils.findRequiredViewAsType(source, R.id.mlv, "field 'mMlv'",
                MaterialLockView.class);
        // One view serves both as the mTvChangModel field and as a click source, so the
        // description names both.
        view = Utils.findRequiredView(source, R.id.tv_chang_model,
                "field 'mTvChangModel' and method 'onClick'");
        target.mTvChangModel = Utils.castView(view, R.id.tv_chang_model,
                "field 'mTvChangModel'", TextView.class);
        // Kept because unbind nulls the fragment's field but must still remove this view's
        // listener.
        tvChangModelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reset,
                "field 'mTvReset' and method 'onClick'");
        target.mTvReset = Utils.castView(view, R.id.tv_reset, "field 'mTvReset'",
                TextView.class);
        tvResetView = view;
        // Both listeners call the same onClick, which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PatternFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a repeated unbind hits the check above and
        // throws.
        this.target = null;

        target.mTvSetPattern = null;
        target.mMlv = null;
        target.mTvChangModel = null;
        target.mTvReset = null;

        tvChangModelView.setOnClickListener(null);
        tvChangModelView = null;
        tvResetView.setOnClickListener(null);
        tvResetView = null;
    }
}
