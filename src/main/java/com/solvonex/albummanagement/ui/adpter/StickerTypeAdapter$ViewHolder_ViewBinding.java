/*
 * Connects a StickerTypeAdapter.ViewHolder to its row by looking up the icon and name views.
 * unbind clears both fields and throws if the binding was already cleared.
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

public class StickerTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerTypeAdapter.ViewHolder target;

  @UiThread
  public StickerTypeAdapter$ViewHolder_ViewBinding(StickerTypeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every layout this holder is inflated from must contain both ids, or the lookup fails.
    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_sticker_type, "field 'typeIcon'", ImageView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.tv_item_sticker_type, "field 'typeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerTypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeIcon = null;
    target.typeName = null;
  }
}
