/*
 * Binds the views of an image-processing screen to fields of ImageProcessActivity and sends clicks
 * on the title's left frame and on five tab views to the activity's onClick. The constructor finds
 * each view by resource id under a root view, stores it on the activity, and keeps its own
 * references to the clickable views. unbind reverses this: it nulls the activity's fields, removes
 * each click listener and drops the kept references; a second call throws.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;

public class ImageProcessActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ImageProcessActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners, since the activity has no
   * fields for the five tab views.
   */
  private View viewFlGlobalTitleLeft;

  private View viewLlTabCrop;

  private View viewLlTabFrame;

  private View viewLlTabRotate;

  private View viewLlTabWatermark;

  private View viewLlTabStyle;

  @UiThread
  public ImageProcessActivity_ViewBinding(ImageProcessActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set on the
    // activity or the lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageProcessActivity_ViewBinding(ImageProcessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not the given class; the
    // quoted text names the field in that error.
    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    // This view is both a field and a click target, so it is found once as a plain View and then
    // cast, giving the same object to both uses.
    view = Utils.findRequiredView(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft' and method 'onClick'");
    target.flGlobalTitleLeft = Utils.castView(view, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    viewFlGlobalTitleLeft = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    target.tvGlobalTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvGlobalTitleCenter'", TextView.class);
    target.mPvProcess = Utils.findRequiredViewAsType(source, R.id.pv_process, "field 'mPvProcess'", ImageView.class);
    target.mStickerView = Utils.findRequiredViewAsType(source, R.id.sticker_panel, "field 'mStickerView'", StickerView.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    // The tabs are bound for clicks only; all five share target.onClick, which has to tell them
    // apart by the id of the view passed in.
    view = Utils.findRequiredView(source, R.id.ll_tab_crop, "method 'onClick'");
    viewLlTabCrop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_rotate, "method 'onClick'");
    viewLlTabRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_watermark, "method 'onClick'");
    viewLlTabWatermark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_frame, "method 'onClick'");
    viewLlTabFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_style, "method 'onClick'");
    viewLlTabStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageProcessActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGlobalTitleLeft = null;
    target.tvGlobalTitleLeft = null;
    target.flGlobalTitleLeft = null;
    target.ivGlobalTitleRight = null;
    target.tvGlobalTitleRight = null;
    target.flGlobalTitleRight = null;
    target.tvGlobalTitleCenter = null;
    target.mPvProcess = null;
    target.mStickerView = null;
    target.mFlContent = null;

    // Removing the listeners drops each view's path to the activity through the listener, so views
    // that outlive the activity do not keep it reachable.
    viewFlGlobalTitleLeft.setOnClickListener(null);
    viewFlGlobalTitleLeft = null;
    viewLlTabCrop.setOnClickListener(null);
    viewLlTabCrop = null;
    viewLlTabRotate.setOnClickListener(null);
    viewLlTabRotate = null;
    viewLlTabWatermark.setOnClickListener(null);
    viewLlTabWatermark = null;
    viewLlTabFrame.setOnClickListener(null);
    viewLlTabFrame = null;
    viewLlTabStyle.setOnClickListener(null);
    viewLlTabStyle = null;
  }
}
