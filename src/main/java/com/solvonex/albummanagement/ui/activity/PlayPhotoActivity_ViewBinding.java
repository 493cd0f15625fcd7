/*
 * Binds the views of a PlayPhotoActivity to its fields and routes clicks on three of its image
 * views to the activity's single onClick, then undoes both on unbind. The constructor looks up
 * each required view under the source root, casts it into the activity field, keeps its own
 * reference to the view and attaches a debouncing click listener. The binding can be unbound once
 * only.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class PlayPhotoActivity_ViewBinding implements Unbinder {
  private PlayPhotoActivity target;

  /**
   * Kept apart from the activity field so unbind can still detach the listener after that field is
   * nulled.
   */
  private View ivContentView;

  private View ivBackView;

  private View ivPlayView;

  @UiThread
  public PlayPhotoActivity_ViewBinding(PlayPhotoActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set; each
    // required lookup below throws if its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayPhotoActivity_ViewBinding(final PlayPhotoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_content, "field 'mIvContent' and method 'onClick'");
    target.mIvContent = Utils.castView(view, R.id.iv_content, "field 'mIvContent'", ImageView.class);
    ivContentView = view;
    // All three listeners call the same onClick, which tells the views apart by the view passed
    // in; the Butter Knife debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No listener is attached here, so unbind only clears this field.
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayPhotoActivity target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvContent = null;
    target.mIvBack = null;
    target.mIvPlay = null;
    target.mFlContent = null;

    // These are the binding's own view references, since the activity's fields were nulled above.
    ivContentView.setOnClickListener(null);
    ivContentView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
  }
}
