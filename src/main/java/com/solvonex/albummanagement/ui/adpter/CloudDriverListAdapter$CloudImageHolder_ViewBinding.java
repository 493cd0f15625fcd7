/*
 * Connects a CloudImageHolder's view fields to the views in its row layout and later releases
 * them. The constructor looks up each required view by id, checks its type and assigns it to the
 * matching holder field. unbind then nulls those fields once and marks the binding as used up. A
 * second unbind call throws.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class CloudDriverListAdapter$CloudImageHolder_ViewBinding implements Unbinder {
  private CloudDriverListAdapter.CloudImageHolder target;

  @UiThread
  public CloudDriverListAdapter$CloudImageHolder_ViewBinding(
      CloudDriverListAdapter.CloudImageHolder target, View source) {
    this.target = target;

    // Each lookup fails at once with an exception naming the field if the id is missing from the
    // row or has the wrong view type. The quoted text is only used in that error message.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv_item_photo, "field 'mIv'", ImageView.class);
    target.iv_item_photo_main_is_video_tip = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_is_video_tip, "field 'iv_item_photo_main_is_video_tip'", ImageView.class);
    target.tv_item_photo_main_video_duration = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_video_duration, "field 'tv_item_photo_main_video_duration'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", ImageView.class);
    target.ivCloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud_drived, "field 'ivCloud'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudDriverListAdapter.CloudImageHolder target = this.target;
    // Clearing target before the fields are nulled makes a repeated unbind call fail here and not
    // half-way through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.iv_item_photo_main_is_video_tip = null;
    target.tv_item_photo_main_video_duration = null;
    target.select = null;
    target.ivCloud = null;
  }
}
