/*
 * Binds the ten annotated views of PhotoFilmChoosePhotosActivity by resource id and clears them
 * again. The constructor looks up each view under a root view and stores it in the activity's
 * field, and unbind sets those fields back to null.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class PhotoFilmChoosePhotosActivity_ViewBinding implements Unbinder {
  private PhotoFilmChoosePhotosActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this
   * runs.
   */
  @UiThread
  public PhotoFilmChoosePhotosActivity_ViewBinding(PhotoFilmChoosePhotosActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoFilmChoosePhotosActivity_ViewBinding(PhotoFilmChoosePhotosActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // is of the wrong type.
    target.mRlToolBar = Utils.findRequiredViewAsType(source, R.id.rl_global_title, "field 'mRlToolBar'", RelativeLayout.class);
    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    target.tvGlobalTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvGlobalTitleCenter'", TextView.class);
    target.llPhotoFilmChoosePhotosIndicator = Utils.findRequiredViewAsType(source, R.id.ll_photo_film_choose_photos_indicator, "field 'llPhotoFilmChoosePhotosIndicator'", LinearLayout.class);
    target.vpPhotoFilmChoosePhotos = Utils.findRequiredViewAsType(source, R.id.vp_photo_film_choose_photos, "field 'vpPhotoFilmChoosePhotos'", ViewPager.class);
  }

  /**
   * May be called only once. A second call throws, because target is cleared first, and nulling
   * the fields stops the activity from keeping the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    PhotoFilmChoosePhotosActivity target = this.target;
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
    target.llPhotoFilmChoosePhotosIndicator = null;
    target.vpPhotoFilmChoosePhotos = null;
  }
}
