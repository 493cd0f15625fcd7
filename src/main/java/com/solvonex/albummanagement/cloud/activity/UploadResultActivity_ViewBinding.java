/*
 * Binds UploadResultActivity's back arrow, its two result text views and its ad container by id,
 * and sets those fields to null on unbind. The one-argument constructor looks them up in the
 * activity window's decor view. A missing id or a wrong type fails while binding, and unbind may
 * be called only once.
 */
package com.solvonex.albummanagement.cloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class UploadResultActivity_ViewBinding implements Unbinder {
  private UploadResultActivity target;

  @UiThread
  public UploadResultActivity_ViewBinding(UploadResultActivity target) {
    // The layout must already be set, because the lookups search the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadResultActivity_ViewBinding(UploadResultActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.sucess_tv = Utils.findRequiredViewAsType(source, R.id.sucess_tv, "field 'sucess_tv'", TextView.class);
    target.failde_tv = Utils.findRequiredViewAsType(source, R.id.failde_tv, "field 'failde_tv'", TextView.class);
    target.fm_ad = Utils.findRequiredViewAsType(source, R.id.fm_ad, "field 'fm_ad'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadResultActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.sucess_tv = null;
    target.failde_tv = null;
    target.fm_ad = null;
  }
}
