/*
 * Looks up the six child views of a photo grid cell by resource id and stores them in the matching
 * ContentViewHolder fields. unbind clears those fields again. The constructor must run before the
 * holder's views are used.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class SortImageAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private SortImageAdapter.ContentViewHolder target;

  @UiThread
  public SortImageAdapter$ContentViewHolder_ViewBinding(SortImageAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or its view has another class,
    // so a cell layout lacking any of these ids fails when it is bound.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_item_photo, "field 'iv'", ImageView.class);
    target.isVideo = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_is_video_tip, "field 'isVideo'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_video_duration, "field 'duration'", TextView.class);
    target.flSelect = Utils.findRequiredViewAsType(source, R.id.fl_item_photo_main_select, "field 'flSelect'", FrameLayout.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_select, "field 'ivSelect'", ImageView.class);
    target.ivCloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud_drived, "field 'ivCloud'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortImageAdapter.ContentViewHolder target = this.target;
    // Clearing target first makes a second unbind call throw, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.isVideo = null;
    target.duration = null;
    target.flSelect = null;
    target.ivSelect = null;
    target.ivCloud = null;
  }
}
