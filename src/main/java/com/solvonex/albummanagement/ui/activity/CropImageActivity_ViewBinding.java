/*
 * Connects a CropImageActivity to its views. The constructor looks up the crop view and four image
 * buttons by id, stores them in the activity's fields and sends every button click to the
 * activity's single onClick method. The four button views are also kept in this object's own
 * fields, so that unbind can still detach their listeners after the activity's references have
 * been set to null.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.view.cropper.CropImageView;

public class CropImageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared, which is how a
   * repeated unbind is detected.
   */
  private CropImageActivity target;

  private View viewIvBack;

  private View viewIvRotate;

  private View viewIvReset;

  private View viewIvSave;

  @UiThread
  public CropImageActivity_ViewBinding(CropImageActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropImageActivity_ViewBinding(final CropImageActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, and the quoted
    // description names the field in the error message.
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four buttons call the same target method and pass the view that was clicked.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rotate, "field 'mIvRotate' and method 'onClick'");
    target.mIvRotate = Utils.castView(view, R.id.iv_rotate, "field 'mIvRotate'", ImageView.class);
    viewIvRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reset, "field 'mIvReset' and method 'onClick'");
    target.mIvReset = Utils.castView(view, R.id.iv_reset, "field 'mIvReset'", ImageView.class);
    viewIvReset = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    CropImageActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so the guard above trips on any later call.
    this.target = null;

    target.mCropImageView = null;
    target.mIvBack = null;
    target.mIvRotate = null;
    target.mIvReset = null;
    target.mIvSave = null;

    // The anonymous listeners capture the final target parameter, so removing them drops the
    // views' last hold on the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvRotate.setOnClickListener(null);
    viewIvRotate = null;
    viewIvReset.setOnClickListener(null);
    viewIvReset = null;
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;
  }
}
