/*
 * Connects LoadingDeleteFragment to its layout: the constructor fills lvLoading and routes
 * cancel-button clicks to onViewClicked, and unbind undoes both, throwing if called a second time.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.view.LoadingView;

public class LoadingDeleteFragment_ViewBinding implements Unbinder {
  private LoadingDeleteFragment target;

  /**
   * The cancel button, kept so unbind can remove its click listener.
   */
  private View view2131296373;

  @UiThread
  public LoadingDeleteFragment_ViewBinding(final LoadingDeleteFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks lv_loading or that view is not a LoadingView.
    target.lvLoading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'lvLoading'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    view2131296373 = view;
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap does not post the cancel event twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingDeleteFragment target = this.target;
    // A null target marks the bindings as released, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLoading = null;

    // Removing the listener drops the button's reference back to the fragment.
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
  }
}
