/*
 * Binds seven views of a PrivacyActivity from its layout by id and sets them back to null on
 * unbind, which may be called only once. The one-argument constructor searches the window's decor
 * view, so the layout must be set first. Each lookup throws IllegalStateException naming the field
 * when its id is missing or has the wrong type.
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
import com.soltator.tmnoti.view.TmNotiActionImageButton;
import com.soltator.tmnoti.view.TmNotiPositiveActionButton;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;

    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'mTvJump'", TextView.class);
    target.tmJump = Utils.findRequiredViewAsType(source, R.id.tv_jump_tm_sdk_ok, "field 'tmJump'", TmNotiPositiveActionButton.class);
    target.tmCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel_tm_sdk_cancel, "field 'tmCancel'", TmNotiActionImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyActivity target = this.target;
    // Nulling this.target before clearing the fields makes a second unbind throw instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mIvCancel = null;
    target.mTvContent = null;
    target.mTvRight = null;
    target.mTvJump = null;
    target.tmJump = null;
    target.tmCancel = null;
  }
}
