/*
 * Binds the five view fields of a ChoosePhotosToPuzzleAdapter.ContentViewHolder to the views of
 * one photo cell, and clears them again. The constructor looks up each view by id under source.
 * The unbind method nulls the same fields and drops target, so it can succeed only once; a second
 * call throws.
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

public class ChoosePhotosToPuzzleAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private ChoosePhotosToPuzzleAdapter.ContentViewHolder target;

  @UiThread
  public ChoosePhotosToPuzzleAdapter$ContentViewHolder_ViewBinding(ChoosePhotosToPuzzleAdapter.ContentViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is absent from source or
    // the view is not of the given class, so a layout mismatch fails at bind time.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv_item_photo, "field 'iv'", ImageView.class);
    target.isVideo = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_is_video_tip, "field 'isVideo'", ImageView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_video_duration, "field 'duration'", TextView.class);
    target.flSelect = Utils.findRequiredViewAsType(source, R.id.fl_item_photo_main_select, "field 'flSelect'", FrameLayout.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_item_photo_main_select, "field 'ivSelect'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChoosePhotosToPuzzleAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;
    target.isVideo = null;
    target.duration = null;
    target.flSelect = null;
    target.ivSelect = null;

    this.target = null;
  }
}
