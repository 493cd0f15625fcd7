/*
 * Binds the recently-deleted screen's views to fields of RecentDeleteActivity, and unbinds them
 * later. Each lookup finds a view by id and casts it to the field's type. If the view is absent or
 * has another type, it throws with the quoted field name. The one-argument constructor searches
 * the activity's window decor view, and the two-argument one searches any given root. unbind
 * releases the activity, nulls every bound field, and may run only once.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class RecentDeleteActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and held until unbind. Null afterwards marks the bindings as cleared.
   */
  private RecentDeleteActivity target;

  @UiThread
  public RecentDeleteActivity_ViewBinding(RecentDeleteActivity target) {
    // Searching the decor view only works after the activity's content view is set, or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentDeleteActivity_ViewBinding(RecentDeleteActivity target, View source) {
    this.target = target;

    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    // The center title view of the title bar is stored in tvsortitemtitle.
    target.tvsortitemtitle = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvsortitemtitle'", TextView.class);
    // Bound as a ViewStub, so the activity decides when, or whether, to inflate it.
    target.viewStubTop = Utils.findRequiredViewAsType(source, R.id.view_stub_top, "field 'viewStubTop'", ViewStub.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", RelativeLayout.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentDeleteActivity target = this.target;
    // A second unbind call ends up here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so the activity is no longer referenced even though
    // its fields are nulled through the local copy.
    this.target = null;

    target.ivGlobalTitleLeft = null;
    target.tvGlobalTitleLeft = null;
    target.flGlobalTitleLeft = null;
    target.ivGlobalTitleRight = null;
    target.tvGlobalTitleRight = null;
    target.flGlobalTitleRight = null;
    target.tvsortitemtitle = null;
    target.viewStubTop = null;
    target.llSort = null;
    target.rvPhoto = null;
    target.mLlBottom = null;
  }
}
