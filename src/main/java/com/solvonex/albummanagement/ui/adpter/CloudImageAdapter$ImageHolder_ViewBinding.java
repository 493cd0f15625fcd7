/*
 * Wires the photo, select-mark and cloud-badge image fields of CloudImageAdapter.ImageHolder to
 * views found by id in an item view, and nulls them on unbind.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class CloudImageAdapter$ImageHolder_ViewBinding implements Unbinder {
  private CloudImageAdapter.ImageHolder target;

  @UiThread
  public CloudImageAdapter$ImageHolder_ViewBinding(CloudImageAdapter.ImageHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: the string names the field in the error raised when the id is
    // missing or the view has another type.
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_item_photo, "field 'mIvPhoto'", ImageView.class);
    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_select, "field 'mIvSelect'", ImageView.class);
    target.mIvCloudDrived = Utils.findRequiredViewAsType(source, R.id.iv_cloud_drived, "field 'mIvCloudDrived'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudImageAdapter.ImageHolder target = this.target;
    // Clearing target first makes unbind one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
    target.mIvSelect = null;
    target.mIvCloudDrived = null;
  }
}
