/*
 * ButterKnife binding for SimpleHintDialog, created when BaseDialogFragment calls
 * ButterKnife.bind. The constructor looks up the three TextViews by id and assigns them to the
 * dialog's package-private fields. unbind, reached from onDestroyView, clears them again and may
 * run only once.
 */
package com.solvonex.albummanagement.hidden.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class SimpleHintDialog_ViewBinding implements Unbinder {
  private SimpleHintDialog target;

  @UiThread
  public SimpleHintDialog_ViewBinding(SimpleHintDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field name, if the id is missing from the layout
    // or the view is not a TextView.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mTvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleHintDialog target = this.target;
    // A second unbind throws, which is why BaseDialogFragment drops its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvCancel = null;
    target.mTvSure = null;
  }
}
