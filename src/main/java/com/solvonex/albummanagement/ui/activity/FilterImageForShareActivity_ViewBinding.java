/*
 * Binds the activity's annotated view fields to views in a layout. The constructor looks up each
 * id in the given root and assigns it with a type check. unbind() clears every field and the
 * stored target, so it can run only once.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.view.LoadingView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

public class FilterImageForShareActivity_ViewBinding implements Unbinder {
  private FilterImageForShareActivity target;

  @UiThread
  public FilterImageForShareActivity_ViewBinding(FilterImageForShareActivity target) {
    // Searches the activity's decor view, so this constructor is only useful after setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterImageForShareActivity_ViewBinding(FilterImageForShareActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class; the quoted field
    // name is used in that error message.
    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    target.tvGlobalTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvGlobalTitleCenter'", TextView.class);
    target.ivFilterImageSrc = Utils.findRequiredViewAsType(source, R.id.iv_filter_image_src, "field 'ivFilterImageSrc'", ImageViewTouch.class);
    target.rvFilterImage = Utils.findRequiredViewAsType(source, R.id.rv_filter_image, "field 'rvFilterImage'", RecyclerView.class);
    target.btnShareFilterImage = Utils.findRequiredViewAsType(source, R.id.btn_share_filter_image, "field 'btnShareFilterImage'", Button.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_image_filter_process, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterImageForShareActivity target = this.target;
    // target is cleared before the fields, so a second unbind() finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's null checks on mLoadingView and ivFilterImageSrc make late task
    // callbacks skip those UI updates.
    target.ivGlobalTitleLeft = null;
    target.tvGlobalTitleLeft = null;
    target.flGlobalTitleLeft = null;
    target.ivGlobalTitleRight = null;
    target.tvGlobalTitleRight = null;
    target.flGlobalTitleRight = null;
    target.tvGlobalTitleCenter = null;
    target.ivFilterImageSrc = null;
    target.rvFilterImage = null;
    target.btnShareFilterImage = null;
    target.mLoadingView = null;
  }
}
