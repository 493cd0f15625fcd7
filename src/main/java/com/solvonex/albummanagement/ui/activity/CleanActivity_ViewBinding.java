/*
 * Looks up the views of a CleanActivity's layout by id, casts each one to its expected type and
 * stores it in the activity's fields. It also hooks the back image and the ad row to the
 * activity's onViewClicked handler. unbind reverses this: it nulls each field it filled and
 * removes both click listeners, so the activity no longer holds its views. A binding can be
 * unbound once, and a second call throws.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.view.LoadingView;

public class CleanActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private CleanActivity target;

  /**
   * Kept so unbind can still reach the back view and detach its listener after the activity's
   * field has been cleared.
   */
  private View viewIvBack;
  private View viewLlAdClean;

  @UiThread
  public CleanActivity_ViewBinding(CleanActivity target) {
    // Uses the window's decor view as the root, so each id below is searched in the whole window.
    // The layout must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanActivity_ViewBinding(final CleanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a rapid repeat click, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.endClean = Utils.findRequiredViewAsType(source, R.id.end_clean, "field 'endClean'", ViewStub.class);
    target.cleanCount = Utils.findRequiredViewAsType(source, R.id.clean_count, "field 'cleanCount'", TextView.class);
    target.rvClean = Utils.findRequiredViewAsType(source, R.id.rv_clean, "field 'rvClean'", RecyclerView.class);
    target.contentClean = Utils.findRequiredViewAsType(source, R.id.content_clean, "field 'contentClean'", NestedScrollView.class);
    target.loadingClean = Utils.findRequiredViewAsType(source, R.id.loading_clean, "field 'loadingClean'", LinearLayout.class);
    target.unitCount = Utils.findRequiredViewAsType(source, R.id.unit_count, "field 'unitCount'", TextView.class);
    target.lvLoading = Utils.findRequiredViewAsType(source, R.id.lv_loading, "field 'lvLoading'", LoadingView.class);
    target.ad = Utils.findRequiredViewAsType(source, R.id.ad_clean, "field 'ad'", FrameLayout.class);
    // Both clickable views go to the same onViewClicked, which has to tell them apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.ll_ad_clean, "field 'mLlAdClean' and method 'onViewClicked'");
    target.mLlAdClean = Utils.castView(view, R.id.ll_ad_clean, "field 'mLlAdClean'", LinearLayout.class);
    viewLlAdClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.endClean = null;
    target.cleanCount = null;
    target.rvClean = null;
    target.contentClean = null;
    target.loadingClean = null;
    target.unitCount = null;
    target.lvLoading = null;
    target.ad = null;
    target.mLlAdClean = null;

    // Listeners are cleared through the saved views because target.mIvBack was already nulled
    // above.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlAdClean.setOnClickListener(null);
    viewLlAdClean = null;
  }
}
