/*
 * Binds RecentlyLookActivity's title, pager, action containers and top and bottom bars to its
 * fields, searching the decor view or a given root. Each lookup throws, naming the field, if the
 * id is missing or has another view type. unbind nulls every field and throws on a second call.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.view.photoview.ConflictViewPager;

public class RecentlyLookActivity_ViewBinding implements Unbinder {
  private RecentlyLookActivity target;

  @UiThread
  public RecentlyLookActivity_ViewBinding(RecentlyLookActivity target) {
    // The decor view holds the views only after setContentView, which
    // RecentlyLookActivity.onCreate calls before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentlyLookActivity_ViewBinding(RecentlyLookActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // vp_preview is cast to ConflictViewPager, so the layout has to use that class.
    target.vpPreview = Utils.findRequiredViewAsType(source, R.id.vp_preview, "field 'vpPreview'", ConflictViewPager.class);
    // The ll_delete and ll_restore containers become the activity's delete and restore click
    // targets.
    target.delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'delete'", LinearLayout.class);
    target.restore = Utils.findRequiredViewAsType(source, R.id.ll_restore, "field 'restore'", LinearLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentlyLookActivity target = this.target;
    // A second unbind call fails here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.vpPreview = null;
    target.delete = null;
    target.restore = null;
    target.top = null;
    target.bottom = null;
  }
}
