/*
 * Connects a StartMakingPhotoAdapter.ViewHolder to its row layout by storing the card, background
 * image, title, icon and selection-mark views in the holder's fields, and later clears them. The
 * constructor fills the fields once; unbind clears them and can run only once per binding.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class StartMakingPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StartMakingPhotoAdapter.ViewHolder target;

  @UiThread
  public StartMakingPhotoAdapter$ViewHolder_ViewBinding(StartMakingPhotoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the layout does not contain a view with that id of the expected type,
    // and the quoted field name is used in that failure message.
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv_item, "field 'cv'", CardView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.iv_item_start_making_photo_film_bg, "field 'bg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_item_start_making_photo_film_title, "field 'name'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_item_start_making_photo_film_icon, "field 'icon'", ImageView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.iv_item_start_making_photo_film_select, "field 'select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartMakingPhotoAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv = null;
    target.bg = null;
    target.name = null;
    target.icon = null;
    target.select = null;
  }
}
