/*
 * Binds each view field of PuzzleActivityNew by looking up its id in the given root view, and
 * clears those fields again on unbind. Utils.findRequiredViewAsType throws when an id is missing
 * or the view has another type, naming the field in its message, so binding must come after the
 * layout is set.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class PuzzleActivityNew_ViewBinding implements Unbinder {
  private PuzzleActivityNew target;

  @UiThread
  public PuzzleActivityNew_ViewBinding(PuzzleActivityNew target) {
    // Searches from the window's decor view, which covers the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PuzzleActivityNew_ViewBinding(PuzzleActivityNew target, View source) {
    // Kept so unbind knows which activity's fields to clear.
    this.target = target;

    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    target.tvGlobalTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvGlobalTitleCenter'", TextView.class);
    target.mLlCallblockerIndicator = Utils.findRequiredViewAsType(source, R.id.ll_callblocker_indicator, "field 'mLlCallblockerIndicator'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'mTvDone'", TextView.class);
    target.mTvnoneImageSelect = Utils.findRequiredViewAsType(source, R.id.none_image_select, "field 'mTvnoneImageSelect'", TextView.class);
    target.mRvPreviewSelectedPhotos = Utils.findRequiredViewAsType(source, R.id.rv_preview_selected_photos, "field 'mRvPreviewSelectedPhotos'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PuzzleActivityNew target = this.target;
    // A second unbind is refused rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so the binder holds no reference to the activity after unbinding.
    this.target = null;

    // From here on the activity's view fields are null, so code that runs after unbind must check
    // them.
    target.ivGlobalTitleLeft = null;
    target.tvGlobalTitleLeft = null;
    target.flGlobalTitleLeft = null;
    target.ivGlobalTitleRight = null;
    target.tvGlobalTitleRight = null;
    target.flGlobalTitleRight = null;
    target.tvGlobalTitleCenter = null;
    target.mLlCallblockerIndicator = null;
    target.mViewPager = null;
    target.mTvDone = null;
    target.mTvnoneImageSelect = null;
    target.mRvPreviewSelectedPhotos = null;
  }
}
