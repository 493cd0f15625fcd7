/*
 * Binds PuzzleImageActivity's back icon, grid, send and select-all buttons, progress wheel and
 * title by id from the given root view, and nulls them all on unbind. Each lookup throws if its id
 * is missing or the view has another type, so the activity's layout must already be set.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.util.ProgressWheel;

public class PuzzleImageActivity_ViewBinding implements Unbinder {
  private PuzzleImageActivity target;

  @UiThread
  public PuzzleImageActivity_ViewBinding(PuzzleImageActivity target) {
    // Looks up views from the window's decor view, so the whole inflated layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PuzzleImageActivity_ViewBinding(PuzzleImageActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mRvCloudImages = Utils.findRequiredViewAsType(source, R.id.rv_cloud_images, "field 'mRvCloudImages'", RecyclerView.class);
    target.mTvSend2cloud = Utils.findRequiredViewAsType(source, R.id.tv_send2cloud, "field 'mTvSend2cloud'", TextView.class);
    target.mPwCloudImage = Utils.findRequiredViewAsType(source, R.id.pw_cloud_image, "field 'mPwCloudImage'", ProgressWheel.class);
    target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PuzzleImageActivity target = this.target;
    // Unbinding twice throws. The target is dropped before the fields are cleared, so the binder
    // keeps no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mRvCloudImages = null;
    target.mTvSend2cloud = null;
    target.mPwCloudImage = null;
    target.mTvSelectAll = null;
    target.tvTitle = null;
  }
}
