/*
 * Links a ContentViewHolder to its photo cell. The constructor finds the thumbnail, video badge,
 * duration text, selection frame and selection icon by id under source and writes them into the
 * holder, and fails at once when an id is absent or has another view type. unbind() clears the
 * holder reference before nulling those fields, so a repeated call throws IllegalStateException.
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

public class PhotoMainAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private PhotoMainAdapter.ContentViewHolder target;

  @UiThread
  public PhotoMainAdapter$ContentViewHolder_ViewBinding(PhotoMainAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes a description of its target field, which is used in the exception message
    // when the view cannot be found or cast.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_item_photo, "field 'iv'", ImageView.class);
    target.isVideo = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_is_video_tip, "field 'isVideo'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_video_duration, "field 'duration'", TextView.class);
    target.flSelect = Utils.findRequiredViewAsType(source, R.id.fl_item_photo_main_select, "field 'flSelect'", FrameLayout.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoMainAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.isVideo = null;
    target.duration = null;
    target.flSelect = null;
    target.ivSelect = null;
  }
}
