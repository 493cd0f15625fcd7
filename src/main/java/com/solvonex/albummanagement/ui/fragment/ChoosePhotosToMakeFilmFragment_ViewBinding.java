/*
 * Wires the choose-photos fragment's photo grid and start button into its fields by resource id,
 * failing if either is missing or of another widget type. unbind nulls both fields.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class ChoosePhotosToMakeFilmFragment_ViewBinding implements Unbinder {
  private ChoosePhotosToMakeFilmFragment target;

  @UiThread
  public ChoosePhotosToMakeFilmFragment_ViewBinding(ChoosePhotosToMakeFilmFragment target,
      View source) {
    this.target = target;

    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.startMaking = Utils.findRequiredViewAsType(source, R.id.btn_start_making_choose_photos, "field 'startMaking'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePhotosToMakeFilmFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhoto = null;
    target.startMaking = null;
  }
}
