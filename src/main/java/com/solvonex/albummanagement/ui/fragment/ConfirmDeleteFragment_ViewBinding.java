/*
 * Binds ConfirmDeleteFragment's views. It looks up each view by id, assigns it to the matching
 * fragment field, and routes both the cancel and confirm buttons to onViewClicked through
 * debouncing click listeners. unbind reverses every step and can run only once.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class ConfirmDeleteFragment_ViewBinding implements Unbinder {
  private ConfirmDeleteFragment target;

  /**
   * The button views are held so unbind can remove their listeners.
   */
  private View view2131296373;

  private View view2131296374;

  @UiThread
  public ConfirmDeleteFragment_ViewBinding(final ConfirmDeleteFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type; the
    // description string names the field in that error.
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.cbMoveToBin = Utils.findRequiredViewAsType(source, R.id.cb_move_to_bin, "field 'cbMoveToBin'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    view2131296373 = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap on confirm does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    view2131296374 = view;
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
    ConfirmDeleteFragment target = this.target;
    // target is cleared first, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.cbMoveToBin = null;

    view2131296373.setOnClickListener(null);
    view2131296373 = null;
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
  }
}
