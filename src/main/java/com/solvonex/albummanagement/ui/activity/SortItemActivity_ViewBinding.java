/*
 * Binds views into fields of a SortItemActivity and releases them. The constructors resolve eleven
 * views by id: the six left and right title parts, the centre title, two view stubs, a sort layout
 * and a photo RecyclerView. Each one is cast to its declared type as it is assigned. A single
 * unbind call then nulls all eleven fields and drops the target.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class SortItemActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind; unbind sets it to null.
   */
  private SortItemActivity target;

  @UiThread
  public SortItemActivity_ViewBinding(SortItemActivity target) {
    // Delegates to the two-argument constructor, using the decor view as the root, which spans the
    // whole content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SortItemActivity_ViewBinding(SortItemActivity target, View source) {
    this.target = target;

    // A lookup whose id is absent, or whose type differs, throws with the quoted field name, and
    // any fields assigned before it stay set.
    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    // The field tvsortitemtitle is filled from the shared id tv_global_title_center.
    target.tvsortitemtitle = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvsortitemtitle'", TextView.class);
    // Both stubs must still be uninflated here, because after inflation the stub ids no longer
    // resolve in the hierarchy.
    target.viewStubTop = Utils.findRequiredViewAsType(source, R.id.view_stub_top, "field 'viewStubTop'", ViewStub.class);
    target.viewStubBelow = Utils.findRequiredViewAsType(source, R.id.view_stub_below, "field 'viewStubBelow'", ViewStub.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", RelativeLayout.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortItemActivity target = this.target;
    // Guards against unbinding twice: the first call leaves target null, so this check throws on
    // the next one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor set; keep both lists in step when the layout
    // changes.
    target.ivGlobalTitleLeft = null;
    target.tvGlobalTitleLeft = null;
    target.flGlobalTitleLeft = null;
    target.ivGlobalTitleRight = null;
    target.tvGlobalTitleRight = null;
    target.flGlobalTitleRight = null;
    target.tvsortitemtitle = null;
    target.viewStubTop = null;
    target.viewStubBelow = null;
    target.llSort = null;
    target.rvPhoto = null;
  }
}
