/*
 * Binds eleven views of FavoriteActivity's layout to the activity's fields by id, and sets those
 * fields back to null on unbind. No click listeners are attached here; the activity sets its own
 * in code.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class FavoriteActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private FavoriteActivity target;

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    // Uses the window's decor view as the root, so the whole content hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws at bind time, and
    // the quoted description names the field in the message.
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_favorite, "field 'rvPhoto'", RecyclerView.class);
    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    target.tvGlobalTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvGlobalTitleCenter'", TextView.class);
    // These fields keep the ViewStub objects found at bind time; after inflation they still refer
    // to stubs that have left the hierarchy.
    target.viewStubTop = Utils.findRequiredViewAsType(source, R.id.view_stub_top, "field 'viewStubTop'", ViewStub.class);
    target.viewStubBelow = Utils.findRequiredViewAsType(source, R.id.view_stub_below, "field 'viewStubBelow'", ViewStub.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'noData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are dropped; the views themselves and any listeners the activity
    // set on them are left as they are.
    target.rvPhoto = null;
    target.ivGlobalTitleLeft = null;
    target.tvGlobalTitleLeft = null;
    target.flGlobalTitleLeft = null;
    target.ivGlobalTitleRight = null;
    target.tvGlobalTitleRight = null;
    target.flGlobalTitleRight = null;
    target.tvGlobalTitleCenter = null;
    target.viewStubTop = null;
    target.viewStubBelow = null;
    target.noData = null;
  }
}
