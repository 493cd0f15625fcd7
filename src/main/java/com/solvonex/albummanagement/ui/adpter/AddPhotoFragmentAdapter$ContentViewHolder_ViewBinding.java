/*
 * Looks up the five views of a photo grid cell in the inflated layout by id and stores them in the
 * holder's fields, then clears them again in unbind. ButterKnife.bind(this, itemView) in the
 * holder's constructor finds this class by its name and runs this constructor. The quoted field
 * descriptions are used only in the exception message when a required view is missing or has the
 * wrong type.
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

public class AddPhotoFragmentAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private AddPhotoFragmentAdapter.ContentViewHolder target;

  @UiThread
  public AddPhotoFragmentAdapter$ContentViewHolder_ViewBinding(
      AddPhotoFragmentAdapter.ContentViewHolder target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_item_photo, "field 'iv'", ImageView.class);
    target.isVideo = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_is_video_tip, "field 'isVideo'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_video_duration, "field 'duration'", TextView.class);
    target.flSelect = Utils.findRequiredViewAsType(source, R.id.fl_item_photo_main_select, "field 'flSelect'", FrameLayout.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPhotoFragmentAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a second unbind call fails at the
    // null check above and does not silently run again.
    this.target = null;

    target.iv = null;
    target.isVideo = null;
    target.duration = null;
    target.flSelect = null;
    target.ivSelect = null;
  }
}
