/*
 * Finds the six views of a photo or video grid cell inside an inflated item view and stores them
 * on the holder's fields, then clears those fields on unbind. The constructor needs a view that
 * holds every listed id. Unbind works only once, because it empties the stored target before
 * nulling the fields.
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

public class AddPhotoFragmentAdapterCloud$ContentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private AddPhotoFragmentAdapterCloud.ContentViewHolder target;

  @UiThread
  public AddPhotoFragmentAdapterCloud$ContentViewHolder_ViewBinding(
      AddPhotoFragmentAdapterCloud.ContentViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the error ButterKnife raises when the id is absent or the
    // view has another type.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_item_photo, "field 'iv'", ImageView.class);
    target.isVideo = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_is_video_tip, "field 'isVideo'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_video_duration, "field 'duration'", TextView.class);
    target.flSelect = Utils.findRequiredViewAsType(source, R.id.fl_item_photo_main_select, "field 'flSelect'", FrameLayout.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_select, "field 'ivSelect'", ImageView.class);
    target.mIvCloudDrived = Utils.findRequiredViewAsType(source, R.id.iv_cloud_drived, "field 'mIvCloudDrived'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPhotoFragmentAdapterCloud.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.isVideo = null;
    target.duration = null;
    target.flSelect = null;
    target.ivSelect = null;
    target.mIvCloudDrived = null;
  }
}
