/*
 * Wires DuringDialogFragment's title, two progress bars and cancel icon from its layout. Clicks on
 * the icon go to the fragment's onClick through a debouncing listener. The constructor fails if
 * any view is missing or has the wrong type. unbind clears the fields and the click listener, and
 * throws if called a second time.
 */
package com.solvonex.albummanagement.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class DuringDialogFragment_ViewBinding implements Unbinder {
  private DuringDialogFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View viewIvCancel;

  @UiThread
  public DuringDialogFragment_ViewBinding(final DuringDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mPb2 = Utils.findRequiredViewAsType(source, R.id.pb2, "field 'mPb2'", ProgressBar.class);
    // Found as a plain View first so that one reference can be cast into mIvCancel and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancel' and method 'onClick'");
    target.mIvCancel = Utils.castView(view, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    viewIvCancel = view;
    // DebouncingOnClickListener ignores further clicks until the current one has finished posting,
    // so a quick double tap reaches onClick only once.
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
    DuringDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mPb = null;
    target.mPb2 = null;
    target.mIvCancel = null;

    // Removing the listener keeps the view from holding on to the fragment after unbinding.
    viewIvCancel.setOnClickListener(null);
    viewIvCancel = null;
  }
}
