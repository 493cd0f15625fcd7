/*
 * Connects the five view fields of UploaddingActivity to their views by id and clears them again
 * on unbind. findRequiredViewAsType throws when a view is missing or has the wrong type, so the
 * layout and the fields must match.
 */
package com.solvonex.albummanagement.cloud.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.view.WaveLoadingView;

public class UploaddingActivity_ViewBinding implements Unbinder {
  private UploaddingActivity target;

  @UiThread
  public UploaddingActivity_ViewBinding(UploaddingActivity target) {
    // Searches from the activity's window decor view, so the content view has to be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploaddingActivity_ViewBinding(UploaddingActivity target, View source) {
    this.target = target;

    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveLoadingView.class);
    target.mFmAd = Utils.findRequiredViewAsType(source, R.id.fm_ad, "field 'mFmAd'", FrameLayout.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mProgressTv'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploaddingActivity target = this.target;
    // A second unbind throws an exception instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waveView = null;
    target.mFmAd = null;
    target.cancel = null;
    target.mProgressTv = null;
    target.mIvBack = null;
  }
}
