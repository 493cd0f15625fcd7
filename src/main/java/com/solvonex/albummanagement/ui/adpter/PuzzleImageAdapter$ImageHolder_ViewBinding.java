/*
 * Binds the photo, selection-mark and cloud-icon views of a puzzle image row into the holder and
 * clears them on unbind; each lookup is by id and expected view type, and unbind nulls all three
 * fields and drops the holder.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class PuzzleImageAdapter$ImageHolder_ViewBinding implements Unbinder {
  private PuzzleImageAdapter.ImageHolder target;

  @UiThread
  public PuzzleImageAdapter$ImageHolder_ViewBinding(PuzzleImageAdapter.ImageHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes construction throw.
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_item_photo, "field 'mIvPhoto'", ImageView.class);
    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_select, "field 'mIvSelect'", ImageView.class);
    target.mIvCloudDrived = Utils.findRequiredViewAsType(source, R.id.iv_cloud_drived, "field 'mIvCloudDrived'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PuzzleImageAdapter.ImageHolder target = this.target;
    // Unbinding again throws, because the holder reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
    target.mIvSelect = null;
    target.mIvCloudDrived = null;
  }
}
