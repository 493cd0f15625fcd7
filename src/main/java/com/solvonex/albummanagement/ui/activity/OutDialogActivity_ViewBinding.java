/*
 * Binds the prompt activity's seven layout views to its fields by id, with no click listeners, and
 * clears them again in unbind(), which may run only once.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.soltator.tmnoti.view.TmNotiNegativeActionImageButton;
import com.soltator.tmnoti.view.TmNotiPositiveActionButton;

public class OutDialogActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), which makes any later unbind() call throw.
   */
  private OutDialogActivity target;

  @UiThread
  public OutDialogActivity_ViewBinding(OutDialogActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutDialogActivity_ViewBinding(OutDialogActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException that names the field if its id is missing or its
    // type differs.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'mTvJump'", TextView.class);
    // The SDK button types must match the layout exactly, or binding fails here.
    target.tmSdkCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel_tm_sdk_cancel, "field 'tmSdkCancel'", TmNotiNegativeActionImageButton.class);
    target.tmSdkJump = Utils.findRequiredViewAsType(source, R.id.tv_jump_tm_sdk_ok, "field 'tmSdkJump'", TmNotiPositiveActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutDialogActivity target = this.target;
    // Set to null below, so a repeated unbind() call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mIvCancel = null;
    target.mTvContent = null;
    target.mTvRight = null;
    target.mTvJump = null;
    target.tmSdkCancel = null;
    target.tmSdkJump = null;
  }
}
