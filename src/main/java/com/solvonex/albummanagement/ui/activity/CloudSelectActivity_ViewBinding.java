/*
 * Assigns CloudSelectActivity's four view fields from the views with matching ids under a root
 * view, and unbind sets those same fields back to null. When no root is given, the window's decor
 * view is used. The quoted field descriptions only feed the error raised when a required view is
 * missing or has a different type.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class CloudSelectActivity_ViewBinding implements Unbinder {
  private CloudSelectActivity target;

  @UiThread
  public CloudSelectActivity_ViewBinding(CloudSelectActivity target) {
    // Looking views up from the decor view reaches everything inside the window. The layout
    // therefore has to be set before this constructor runs, as initView does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudSelectActivity_ViewBinding(CloudSelectActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvSelect_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mTvSelect_all'", TextView.class);
    target.mLlCallblockerIndicator = Utils.findRequiredViewAsType(source, R.id.ll_callblocker_indicator, "field 'mLlCallblockerIndicator'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudSelectActivity target = this.target;
    // A second unbind fails here at once, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvSelect_all = null;
    target.mLlCallblockerIndicator = null;
    target.mViewPager = null;
  }
}
