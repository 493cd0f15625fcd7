/*
 * Wires the six view fields of a ContentViewHolder to the views inside one photo grid cell, and
 * clears them again. ButterKnife.bind in the holder's constructor creates this binding. The
 * constructor looks each view up once by id. unbind() drops the references, and a second unbind()
 * call is rejected.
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

public class SortImageCreatFloderAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind() sets it to null so that a repeated call can be
   * detected.
   */
  private SortImageCreatFloderAdapter.ContentViewHolder target;

  @UiThread
  public SortImageCreatFloderAdapter$ContentViewHolder_ViewBinding(SortImageCreatFloderAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the cell layout lacks the id or
    // the view is not of the requested class.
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
    SortImageCreatFloderAdapter.ContentViewHolder target = this.target;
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
