/*
 * Binds ChooseSimilarActivity's five view fields and sends clicks on back_choose and button_clean
 * to onViewClicked, then undoes both on unbind. Views are looked up in the given root, by default
 * the window's decor view. A missing id or a wrong view type throws at bind time.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.view.LoadingView;

public class ChooseSimilarActivity_ViewBinding implements Unbinder {
  private ChooseSimilarActivity target;

  /**
   * Kept so unbind can remove the click listener from this view; the next field does the same for
   * the other clicked view.
   */
  private View view2131296345;

  private View view2131296392;

  @UiThread
  public ChooseSimilarActivity_ViewBinding(ChooseSimilarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseSimilarActivity_ViewBinding(final ChooseSimilarActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvClean = Utils.findRequiredViewAsType(source, R.id.rv_clean, "field 'rvClean'", RecyclerView.class);
    target.loadingClean = Utils.findRequiredViewAsType(source, R.id.loading_clean, "field 'loadingClean'", LinearLayout.class);
    target.countSelect = Utils.findRequiredViewAsType(source, R.id.count_select, "field 'countSelect'", TextView.class);
    target.lvLoading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'lvLoading'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.back_choose, "method 'onViewClicked'");
    view2131296345 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one's posted reset,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clean, "method 'onViewClicked'");
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSimilarActivity target = this.target;
    // The target was cleared by the first unbind, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvClean = null;
    target.loadingClean = null;
    target.countSelect = null;
    target.lvLoading = null;

    // Removing the listeners drops the anonymous classes' reference to the activity held by these
    // views.
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
  }
}
