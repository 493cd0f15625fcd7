/*
 * Copies the recycler view and start button, found by ID in the inflated view, into the fragment's
 * fields, failing if either view is missing or of the wrong type. unbind nulls both fields and the
 * stored target, so a second call throws IllegalStateException.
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

public class ChoosePhotosToPuzzleFragment_ViewBinding implements Unbinder {
  private ChoosePhotosToPuzzleFragment target;

  @UiThread
  public ChoosePhotosToPuzzleFragment_ViewBinding(ChoosePhotosToPuzzleFragment target,
      View source) {
    this.target = target;

    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.startMaking = Utils.findRequiredViewAsType(source, R.id.btn_start_making_choose_photos, "field 'startMaking'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePhotosToPuzzleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhoto = null;
    target.startMaking = null;
  }
}
