/*
 * Binds sixteen view fields of a PreviewPhotoMovieActivity and attaches click listeners to seven
 * views, every one of which forwards to the activity's single onClick. The activity then has to
 * tell the views apart by id. Each clickable view is also stored in a private field here, because
 * unbind later uses those fields to detach the listeners. Construction needs the content layout to
 * be inflated already. unbind must run at most once; a second call throws before anything is
 * touched.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.view.PreviewImageView;
import com.solvonex.albummanagement.view.SlideViewPager;

public class PreviewPhotoMovieActivity_ViewBinding implements Unbinder {
  private PreviewPhotoMovieActivity target;

  /**
   * Each of these seven fields holds a view that received a listener, so unbind can remove it. For
   * tv_edit_palette and iv_edit_palette this is the only reference, because the activity has no
   * field for those two views.
   */
  private View backClickView;

  private View saveClickView;

  private View play2ClickView;

  private View fullScreenClickView;

  private View detailEditorSecondClickView;

  private View tvEditPaletteView;

  private View ivEditPaletteView;

  @UiThread
  public PreviewPhotoMovieActivity_ViewBinding(PreviewPhotoMovieActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it. As a result, each listener
   * keeps the activity reachable from its view until unbind clears it.
   */
  @UiThread
  public PreviewPhotoMovieActivity_ViewBinding(final PreviewPhotoMovieActivity target,
      View source) {
    this.target = target;

    // The view variable is reused for every view that needs both a field and a listener, or a
    // listener only.
    View view;
    target.mIvPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'mIvPreview'", PreviewImageView.class);
    target.mLlLoad = Utils.findRequiredViewAsType(source, R.id.ll_load, "field 'mLlLoad'", LinearLayout.class);
    // The view is found once and then cast separately, so the same instance serves as the typed
    // field and the listener host. The description string names both uses so that a missing-id
    // exception shows which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backClickView = view;
    // Butterknife's DebouncingOnClickListener shares one static enabled flag across all its
    // instances. After one click, further clicks on any of these views are ignored until the next
    // main-thread frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes the clicked view itself, so the activity's onClick can switch on its id.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvVideoTime1 = Utils.findRequiredViewAsType(source, R.id.tv_video_time1, "field 'mTvVideoTime1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_2, "field 'mIvPlay2' and method 'onClick'");
    target.mIvPlay2 = Utils.castView(view, R.id.iv_play_2, "field 'mIvPlay2'", ImageView.class);
    play2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'mIvFullScreen' and method 'onClick'");
    target.mIvFullScreen = Utils.castView(view, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);
    fullScreenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mFlDetailEditorController = Utils.findRequiredViewAsType(source, R.id.fl_detail_editor_controller, "field 'mFlDetailEditorController'", FrameLayout.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", RelativeLayout.class);
    target.mVpImageProcess = Utils.findRequiredViewAsType(source, R.id.vp_image_process, "field 'mVpImageProcess'", SlideViewPager.class);
    target.mTabImageProcess = Utils.findRequiredViewAsType(source, R.id.tab_image_process, "field 'mTabImageProcess'", TabLayout.class);
    target.mllDetailEditorFirst = Utils.findRequiredViewAsType(source, R.id.ll_detail_editor_first, "field 'mllDetailEditorFirst'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_detail_editor_second, "field 'mTvDetailEditorSecond' and method 'onClick'");
    target.mTvDetailEditorSecond = Utils.castView(view, R.id.tv_detail_editor_second, "field 'mTvDetailEditorSecond'", TextView.class);
    detailEditorSecondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRlDetailEditor = Utils.findRequiredViewAsType(source, R.id.rl_detail_editor, "field 'mRlDetailEditor'", RelativeLayout.class);
    target.mLlEditPalette = Utils.findRequiredViewAsType(source, R.id.ll_edit_palette, "field 'mLlEditPalette'", LinearLayout.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    // The description names only the method, because this view is bound for its click alone and is
    // never cast or stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_edit_palette, "method 'onClick'");
    tvEditPaletteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_palette, "method 'onClick'");
    ivEditPaletteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target first makes any repeat call fail at the check above, before the listener
    // fields (already null by then) could be dereferenced.
    PreviewPhotoMovieActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPreview = null;
    target.mLlLoad = null;
    target.mIvBack = null;
    target.mTvSave = null;
    target.mTvVideoTime1 = null;
    target.mIvPlay2 = null;
    target.mIvFullScreen = null;
    target.mFlDetailEditorController = null;
    target.mFlContent = null;
    target.mVpImageProcess = null;
    target.mTabImageProcess = null;
    target.mllDetailEditorFirst = null;
    target.mTvDetailEditorSecond = null;
    target.mRlDetailEditor = null;
    target.mLlEditPalette = null;
    target.mRlRoot = null;

    // Removing each listener drops the captured activity reference from views that may outlive it.
    // Nulling the local field then releases the view itself.
    backClickView.setOnClickListener(null);
    backClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    play2ClickView.setOnClickListener(null);
    play2ClickView = null;
    fullScreenClickView.setOnClickListener(null);
    fullScreenClickView = null;
    detailEditorSecondClickView.setOnClickListener(null);
    detailEditorSecondClickView = null;
    tvEditPaletteView.setOnClickListener(null);
    tvEditPaletteView = null;
    ivEditPaletteView.setOnClickListener(null);
    ivEditPaletteView = null;
  }
}
