/*
 * Binds the editor activity's layout views to its fields and routes clicks on the back, save,
 * reset, crop and delete views to its onClick. The constructor looks up each view by id and fails
 * if one is missing. The five clickable views are kept in fields so that unbind, after clearing
 * the activity's view fields, can detach their listeners.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class ImageEditorActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how unbind detects a second call.
   */
  private ImageEditorActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131296593;

  private View view2131297063;

  private View view2131296657;

  private View view2131296609;

  private View view2131296611;

  /**
   * Looks up views in the window's decor view, so the content view must already be set.
   */
  @UiThread
  public ImageEditorActivity_ViewBinding(ImageEditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageEditorActivity_ViewBinding(final ImageEditorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296593 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    view2131297063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one step.
    target.mIvPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'mIvPreview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_reset, "field 'mIvReset' and method 'onClick'");
    target.mIvReset = Utils.castView(view, R.id.iv_reset, "field 'mIvReset'", ImageView.class);
    view2131296657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_crop, "field 'mIvCrop' and method 'onClick'");
    target.mIvCrop = Utils.castView(view, R.id.iv_crop, "field 'mIvCrop'", ImageView.class);
    view2131296609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    view2131296611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'mRlPhoto'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageEditorActivity target = this.target;
    // A second unbind fails rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvSave = null;
    target.mIvPreview = null;
    target.mIvReset = null;
    target.mIvCrop = null;
    target.mIvDelete = null;
    target.mRlPhoto = null;
    target.mTvTitle = null;

    // The listeners are removed because each one captures the activity.
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131297063.setOnClickListener(null);
    view2131297063 = null;
    view2131296657.setOnClickListener(null);
    view2131296657 = null;
    view2131296609.setOnClickListener(null);
    view2131296609 = null;
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
  }
}
