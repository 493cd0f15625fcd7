/*
 * Butter Knife binder for AddPhotoFragmentFloder: the constructor finds the grid, the add button
 * text and the seek bar by id in the inflated view and stores them in the fragment's fields,
 * throwing if any is missing or of another type.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.corebase.view.MRecycleView;

public class AddPhotoFragmentFloder_ViewBinding implements Unbinder {
  private AddPhotoFragmentFloder target;

  @UiThread
  public AddPhotoFragmentFloder_ViewBinding(AddPhotoFragmentFloder target, View source) {
    this.target = target;

    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", MRecycleView.class);
    target.mTvAddPhoto = Utils.findRequiredViewAsType(source, R.id.tv_add_photo, "field 'mTvAddPhoto'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar_main_scrollThumb, "field 'seekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPhotoFragmentFloder target = this.target;
    // unbind clears its target first, so a second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null and must not be used.
    target.rvPhoto = null;
    target.mTvAddPhoto = null;
    target.seekBar = null;
  }
}
