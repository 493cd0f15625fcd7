/*
 * Binds ShareActivity's view fields by looking up each ID under a root view and assigning the
 * typed result, then clears them again in unbind. The one-argument constructor uses the activity
 * window's decor view as that root. unbind can run once: it drops the target reference first and
 * throws on a second call.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null marks the bindings as cleared.
   */
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    // The decor view is the top of the activity's window, so every ID in the content layout is
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an ID is missing or its view has a
    // different type. A layout lacking any of these IDs therefore fails at bind time rather than
    // later.
    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    target.tvGlobalTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvGlobalTitleCenter'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.fillter_rv = Utils.findRequiredViewAsType(source, R.id.fillter_rv, "field 'fillter_rv'", RecyclerView.class);
    target.bt_save_rl = Utils.findRequiredViewAsType(source, R.id.bt_save_rl, "field 'bt_save_rl'", RelativeLayout.class);
    target.bt_share_rl = Utils.findRequiredViewAsType(source, R.id.bt_share_rl, "field 'bt_share_rl'", RelativeLayout.class);
    target.mProgressBarSave = Utils.findRequiredViewAsType(source, R.id.progress_save, "field 'mProgressBarSave'", ProgressBar.class);
    target.mProgressBarShare = Utils.findRequiredViewAsType(source, R.id.progress_share, "field 'mProgressBarShare'", ProgressBar.class);
    target.imageView_share = Utils.findRequiredViewAsType(source, R.id.imageView_share, "field 'imageView_share'", ImageView.class);
    target.imageView_save = Utils.findRequiredViewAsType(source, R.id.imageView_save, "field 'imageView_save'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind reaches this line because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field is what the activity's save and share callbacks test, for example
    // mProgressBarShare != null, to skip UI work after unbinding.
    target.ivGlobalTitleLeft = null;
    target.tvGlobalTitleLeft = null;
    target.flGlobalTitleLeft = null;
    target.ivGlobalTitleRight = null;
    target.tvGlobalTitleRight = null;
    target.flGlobalTitleRight = null;
    target.tvGlobalTitleCenter = null;
    target.mImageView = null;
    target.fillter_rv = null;
    target.bt_save_rl = null;
    target.bt_share_rl = null;
    target.mProgressBarSave = null;
    target.mProgressBarShare = null;
    target.imageView_share = null;
    target.imageView_save = null;
  }
}
