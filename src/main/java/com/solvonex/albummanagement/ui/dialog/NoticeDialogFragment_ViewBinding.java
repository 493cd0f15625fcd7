/*
 * Binds a NoticeDialogFragment's title, message, done, cancel and root views from an inflated
 * layout and sends their clicks to the fragment. unbind undoes this. The constructor must run
 * first, because unbind uses the saved views and throws if it is called a second time.
 */
package com.solvonex.albummanagement.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class NoticeDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to detect a second call.
     */
    private NoticeDialogFragment target;

    /**
     * Kept so unbind can detach the click listener from the done view. The next two fields do the
     * same for the cancel view and the root view.
     */
    private View view2131297019;

    private View view2131297011;

    private View view2131296462;

    @UiThread
    public NoticeDialogFragment_ViewBinding(final NoticeDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
        // findRequiredView fails if the id is not in source. The description string names the
        // field and the method for that error message.
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onClick'");
        target.mTvDone = Utils.castView(view, R.id.tv_done, "field 'mTvDone'", TextView.class);
        view2131297019 = view;
        // Done and cancel both reach target.onClick(v), so the fragment must tell them apart by v.
        // The debouncing listener filters rapid repeat taps first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        view2131297011 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The root layout gets its own handler, onViewClicked, unlike the two text buttons.
        view = Utils.findRequiredView(source, R.id.dialog_root, "field 'mDialogRoot' and method 'onViewClicked'");
        target.mDialogRoot = Utils.castView(view, R.id.dialog_root, "field 'mDialogRoot'", LinearLayout.class);
        view2131296462 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeDialogFragment target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvMessage = null;
        target.mTvDone = null;
        target.mTvCancel = null;
        target.mDialogRoot = null;

        // Removing the listeners stops the views from holding the anonymous listeners that capture
        // target.
        view2131297019.setOnClickListener(null);
        view2131297019 = null;
        view2131297011.setOnClickListener(null);
        view2131297011 = null;
        view2131296462.setOnClickListener(null);
        view2131296462 = null;
    }
}
