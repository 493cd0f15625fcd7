/*
 * Connects the fragment's grid, its add-files text view and its progress wheel to the views with
 * their ids in a given root view. unbind sets those fields to null and drops the target reference.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.util.ProgressWheel;

public class AddPhotoFragmentCloud_ViewBinding implements Unbinder {
  private AddPhotoFragmentCloud target;

  @UiThread
  public AddPhotoFragmentCloud_ViewBinding(AddPhotoFragmentCloud target, View source) {
    this.target = target;

    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.mTvAddPhoto = Utils.findRequiredViewAsType(source, R.id.tv_add_photo, "field 'mTvAddPhoto'", TextView.class);
    target.mPwCloud = Utils.findRequiredViewAsType(source, R.id.pw_cloud, "field 'mPwCloud'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPhotoFragmentCloud target = this.target;
    // A second unbind call throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhoto = null;
    target.mTvAddPhoto = null;
    target.mPwCloud = null;
  }
}
