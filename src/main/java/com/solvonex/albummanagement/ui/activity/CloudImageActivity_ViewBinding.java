/*
 * Binds five views of a CloudImageActivity by id into its fields, and unbind clears them again.
 * Only fields are set here; the activity adds its own click listeners in setListeners. The
 * activity calls ButterKnife.bind(this) right after setContentView, so the lookups find the
 * layout.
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

public class CloudImageActivity_ViewBinding implements Unbinder {
  private CloudImageActivity target;

  @UiThread
  public CloudImageActivity_ViewBinding(CloudImageActivity target) {
    // The decor view is the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudImageActivity_ViewBinding(CloudImageActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mRvCloudImages = Utils.findRequiredViewAsType(source, R.id.rv_cloud_images, "field 'mRvCloudImages'", RecyclerView.class);
    target.mTvSend2cloud = Utils.findRequiredViewAsType(source, R.id.tv_send2cloud, "field 'mTvSend2cloud'", TextView.class);
    // The progress wheel must be a ProgressWheel in the layout, or the cast throws.
    target.mPwCloudImage = Utils.findRequiredViewAsType(source, R.id.pw_cloud_image, "field 'mPwCloudImage'", ProgressWheel.class);
    target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudImageActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mRvCloudImages = null;
    target.mTvSend2cloud = null;
    target.mPwCloudImage = null;
    target.mTvSelectAll = null;
  }
}
