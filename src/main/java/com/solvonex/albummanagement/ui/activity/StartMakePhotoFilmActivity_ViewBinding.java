/*
 * Connects StartMakePhotoFilmActivity's annotated fields to views found under a source view and
 * attaches debounced click listeners to the edit icon and delete button, both forwarding to the
 * activity's onClick. Required lookups fail when an id is absent from the layout. unbind nulls
 * every field and detaches both listeners, and a second call throws.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class StartMakePhotoFilmActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private StartMakePhotoFilmActivity target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View ivGlobalTitleRightView;

  private View btnDeleteView;

  @UiThread
  public StartMakePhotoFilmActivity_ViewBinding(StartMakePhotoFilmActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartMakePhotoFilmActivity_ViewBinding(final StartMakePhotoFilmActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRlToolBar = Utils.findRequiredViewAsType(source, R.id.rl_global_title, "field 'mRlToolBar'", RelativeLayout.class);
    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    // This view is looked up raw and then cast, because the untyped view is kept for listener
    // removal while the typed one fills the field.
    view = Utils.findRequiredView(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight' and method 'onClick'");
    target.ivGlobalTitleRight = Utils.castView(view, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    ivGlobalTitleRightView = view;
    // The debouncing listener drops rapid repeat clicks and passes the view on, so onClick can
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    target.tvGlobalTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvGlobalTitleCenter'", TextView.class);
    target.rvStartMakingPhotoFilm = Utils.findRequiredViewAsType(source, R.id.rv_start_making_photo_film, "field 'rvStartMakingPhotoFilm'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartMakePhotoFilmActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlToolBar = null;
    target.ivGlobalTitleLeft = null;
    target.tvGlobalTitleLeft = null;
    target.flGlobalTitleLeft = null;
    target.ivGlobalTitleRight = null;
    target.tvGlobalTitleRight = null;
    target.flGlobalTitleRight = null;
    target.tvGlobalTitleCenter = null;
    target.rvStartMakingPhotoFilm = null;
    target.mBtnDelete = null;

    // Detaching the listeners stops these views from keeping a reference to the activity through
    // the anonymous listeners.
    ivGlobalTitleRightView.setOnClickListener(null);
    ivGlobalTitleRightView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
