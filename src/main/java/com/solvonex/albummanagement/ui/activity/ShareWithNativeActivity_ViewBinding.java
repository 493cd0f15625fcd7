/*
 * Binds the share screen's views into fields of a ShareWithNativeActivity, and clears those fields
 * again later. Either constructor looks up fifteen views by resource id under a root view and
 * assigns each one, cast to its widget type, to a field of the target. Later, unbind sets every
 * one of those fields to null. The binding holds the target only between construction and unbind,
 * and unbind may run only once per binding.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class ShareWithNativeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; after unbind, null marks the binding as spent.
   */
  private ShareWithNativeActivity target;

  /**
   * Searches the activity's whole window, so the content view must already be set, or the required
   * lookups below fail.
   */
  @UiThread
  public ShareWithNativeActivity_ViewBinding(ShareWithNativeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup requires a view with that id, of the given type, under source. The quoted field
   * name goes into the exception raised when the lookup fails, so a missing or mistyped view stops
   * construction partway, with the earlier fields already assigned.
   */
  @UiThread
  public ShareWithNativeActivity_ViewBinding(ShareWithNativeActivity target, View source) {
    this.target = target;

    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    target.tvGlobalTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvGlobalTitleCenter'", TextView.class);
    // Field and id names differ here: mImageView comes from R.id.imageView.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.bt_save_rl = Utils.findRequiredViewAsType(source, R.id.bt_save_rl, "field 'bt_save_rl'", RelativeLayout.class);
    target.bt_share_rl = Utils.findRequiredViewAsType(source, R.id.bt_share_rl, "field 'bt_share_rl'", RelativeLayout.class);
    // The progress bars come from progress_save and progress_share, not from ids matching the
    // field names.
    target.mProgressBarSave = Utils.findRequiredViewAsType(source, R.id.progress_save, "field 'mProgressBarSave'", ProgressBar.class);
    target.mProgressBarShare = Utils.findRequiredViewAsType(source, R.id.progress_share, "field 'mProgressBarShare'", ProgressBar.class);
    target.imageView_share = Utils.findRequiredViewAsType(source, R.id.imageView_share, "field 'imageView_share'", ImageView.class);
    target.imageView_save = Utils.findRequiredViewAsType(source, R.id.imageView_save, "field 'imageView_save'", ImageView.class);
    target.mFlAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFlAd'", FrameLayout.class);
  }

  /**
   * Overrides must call this, because this method is what releases the target's view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareWithNativeActivity target = this.target;
    // A second call finds target already null and throws, so a double unbind is reported rather
    // than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the target reachable for the clearing below, while the binding itself
    // lets go of it first.
    this.target = null;

    // Every field assigned in the constructor is nulled here, in the same order. A view added to
    // one list must also be added to the other.
    target.ivGlobalTitleLeft = null;
    target.tvGlobalTitleLeft = null;
    target.flGlobalTitleLeft = null;
    target.ivGlobalTitleRight = null;
    target.tvGlobalTitleRight = null;
    target.flGlobalTitleRight = null;
    target.tvGlobalTitleCenter = null;
    target.mImageView = null;
    target.bt_save_rl = null;
    target.bt_share_rl = null;
    target.mProgressBarSave = null;
    target.mProgressBarShare = null;
    target.imageView_share = null;
    target.imageView_save = null;
    target.mFlAd = null;
  }
}
