/*
 * Fills the single image field of the image-editor holder from the row view and clears it on
 * unbind; the constructor looks the view up by id and expected type, and unbind nulls it and drops
 * the holder.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class ImageEditorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageEditorAdapter.ViewHolder target;

  @UiThread
  public ImageEditorAdapter$ViewHolder_ViewBinding(ImageEditorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mIvContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageEditorAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one already cleared the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvContent = null;
  }
}
