/*
 * Binds BigCropImageActivity's nine views and routes clicks on back, save, rotate-right and
 * rotate-left to its onClick(View), which switches on the view id. Clicks pass through Butter
 * Knife's DebouncingOnClickListener, which lets only the first of clicks arriving in quick
 * succession through. The four clickable views are also kept in fields of their own, so unbind can
 * detach their listeners after clearing the activity's fields. unbind may run only once.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.view.cropper.CropImageView;

public class BigCropImageActivity_ViewBinding implements Unbinder {
  private BigCropImageActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still reach these views after nulling them
   * on the target.
   */
  private View viewIvBack;

  private View viewIvSave;

  private View viewIvToRight;

  private View viewIvToLeft;

  @UiThread
  public BigCropImageActivity_ViewBinding(BigCropImageActivity target) {
    // The window's decor view serves as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigCropImageActivity_ViewBinding(final BigCropImageActivity target, View source) {
    this.target = target;

    View view;
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
    // Lookup and cast are separate steps because the view serves both as the field and as the
    // click source; the message names both the field and the method for the error text.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // Forwards the clicked view itself; the activity tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'mIvSave' and method 'onClick'");
    target.mIvSave = Utils.castView(view, R.id.iv_save, "field 'mIvSave'", ImageView.class);
    viewIvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without click handling are bound in a single required lookup.
    target.mLlRotate = Utils.findRequiredViewAsType(source, R.id.ll_rotate, "field 'mLlRotate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_to_right, "field 'mIvToRight' and method 'onClick'");
    target.mIvToRight = Utils.castView(view, R.id.iv_to_right, "field 'mIvToRight'", ImageView.class);
    viewIvToRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_to_left, "field 'mIvToLeft' and method 'onClick'");
    target.mIvToLeft = Utils.castView(view, R.id.iv_to_left, "field 'mIvToLeft'", ImageView.class);
    viewIvToLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mIvContetn = Utils.findRequiredViewAsType(source, R.id.iv_contetn, "field 'mIvContetn'", ImageView.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigCropImageActivity target = this.target;
    // A second unbind throws, since the target is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropImageView = null;
    target.mIvBack = null;
    target.mIvSave = null;
    target.mLlRotate = null;
    target.mIvToRight = null;
    target.mIvToLeft = null;
    target.mTvContent = null;
    target.mIvContetn = null;
    target.mFlContent = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // keeping it reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;
    viewIvToRight.setOnClickListener(null);
    viewIvToRight = null;
    viewIvToLeft.setOnClickListener(null);
    viewIvToLeft = null;
  }
}
