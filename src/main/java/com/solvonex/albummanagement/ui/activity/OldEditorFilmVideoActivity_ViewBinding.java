/*
 * Binds the film video editor activity's layout views to the activity's fields and sends clicks on
 * eight of them to the activity's one onClick(View) method. unbind() undoes every binding. The
 * constructor finds each view by id under a root view and stores it on the target activity. Views
 * that also take clicks are kept in this object's own fields so that unbind() can later detach
 * their listeners. unbind() clears the activity fields and those listeners, and it may be called
 * only once.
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
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.view.SlideViewPager;

public class OldEditorFilmVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(). Setting it to null there makes a second unbind() call
   * fail.
   */
  private OldEditorFilmVideoActivity target;

  /**
   * Each ...View field holds one clickable view so that unbind() can remove its listener; the
   * seven fields below follow the same pattern.
   */
  private View ivBackView;

  private View tvSaveView;

  private View ivPlay1View;

  private View ivPlay2View;

  private View ivFullScreenView;

  private View flPreviewShareView;

  private View flPreviewImageProcessView;

  private View tvDetailEditorSecondView;

  @UiThread
  public OldEditorFilmVideoActivity_ViewBinding(OldEditorFilmVideoActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run;
    // otherwise the required lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OldEditorFilmVideoActivity_ViewBinding(final OldEditorFilmVideoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // a VideoView, and the quoted text names the field in that message.
    target.mVv = Utils.findRequiredViewAsType(source, R.id.vv, "field 'mVv'", VideoView.class);
    // A clickable view is looked up once as a plain View and then cast, so the same instance
    // serves both the typed activity field and the listener. The description names both the field
    // and the method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still being handled. The activity's onClick gets the clicked view, so it must tell
    // the eight sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onClick'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_1, "field 'mIvPlay1' and method 'onClick'");
    target.mIvPlay1 = Utils.castView(view, R.id.iv_play_1, "field 'mIvPlay1'", ImageView.class);
    ivPlay1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only displays text and takes no clicks, so no listener is attached and no View field is
    // kept.
    target.mTvVideoTime1 = Utils.findRequiredViewAsType(source, R.id.tv_video_time1, "field 'mTvVideoTime1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_2, "field 'mIvPlay2' and method 'onClick'");
    target.mIvPlay2 = Utils.castView(view, R.id.iv_play_2, "field 'mIvPlay2'", ImageView.class);
    ivPlay2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'mIvFullScreen' and method 'onClick'");
    target.mIvFullScreen = Utils.castView(view, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);
    ivFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Container views are bound as plain fields; the cast checks that the layout really uses a
    // FrameLayout for this id.
    target.mFlDetailEditorController = Utils.findRequiredViewAsType(source, R.id.fl_detail_editor_controller, "field 'mFlDetailEditorController'", FrameLayout.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_preview_share, "field 'mFlPreviewShare' and method 'onClick'");
    target.mFlPreviewShare = Utils.castView(view, R.id.fl_preview_share, "field 'mFlPreviewShare'", FrameLayout.class);
    flPreviewShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvVideoTime2 = Utils.findRequiredViewAsType(source, R.id.tv_video_time2, "field 'mTvVideoTime2'", TextView.class);
    target.mIvPreviewImageProcess = Utils.findRequiredViewAsType(source, R.id.iv_preview_image_process, "field 'mIvPreviewImageProcess'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_preview_image_process, "field 'mFlPreviewImageProcess' and method 'onClick'");
    target.mFlPreviewImageProcess = Utils.castView(view, R.id.fl_preview_image_process, "field 'mFlPreviewImageProcess'", FrameLayout.class);
    flPreviewImageProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlSimpleEditor = Utils.findRequiredViewAsType(source, R.id.ll_simple_editor, "field 'mLlSimpleEditor'", LinearLayout.class);
    // The type check is against the custom SlideViewPager, so replacing it in the layout with a
    // stock ViewPager makes binding throw.
    target.mVpImageProcess = Utils.findRequiredViewAsType(source, R.id.vp_image_process, "field 'mVpImageProcess'", SlideViewPager.class);
    target.mTabImageProcess = Utils.findRequiredViewAsType(source, R.id.tab_image_process, "field 'mTabImageProcess'", TabLayout.class);
    target.mRlDetailEditorFirst = Utils.findRequiredViewAsType(source, R.id.rl_detail_editor_first, "field 'mRlDetailEditorFirst'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_detail_editor_second, "field 'mTvDetailEditorSecond' and method 'onClick'");
    target.mTvDetailEditorSecond = Utils.castView(view, R.id.tv_detail_editor_second, "field 'mTvDetailEditorSecond'", TextView.class);
    tvDetailEditorSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last required lookup; any earlier lookup that throws leaves the activity only partly
    // bound.
    target.mRlDetailEditor = Utils.findRequiredViewAsType(source, R.id.rl_detail_editor, "field 'mRlDetailEditor'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldEditorFilmVideoActivity target = this.target;
    // A second unbind() ends here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the guard above holds even if a later step throws.
    this.target = null;

    // After this the activity's view fields are null, so the activity must not use them once
    // unbind() has run.
    target.mVv = null;
    target.mIvBack = null;
    target.mTvSave = null;
    target.mIvPlay1 = null;
    target.mTvVideoTime1 = null;
    target.mIvPlay2 = null;
    target.mIvFullScreen = null;
    target.mFlDetailEditorController = null;
    target.mFlContent = null;
    target.mFlPreviewShare = null;
    target.mTvVideoTime2 = null;
    target.mIvPreviewImageProcess = null;
    target.mFlPreviewImageProcess = null;
    target.mLlSimpleEditor = null;
    target.mVpImageProcess = null;
    target.mTabImageProcess = null;
    target.mRlDetailEditorFirst = null;
    target.mTvDetailEditorSecond = null;
    target.mRlDetailEditor = null;

    // Removes each listener, because the anonymous listeners keep a reference to the activity; the
    // view reference is then dropped too.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    ivPlay1View.setOnClickListener(null);
    ivPlay1View = null;
    ivPlay2View.setOnClickListener(null);
    ivPlay2View = null;
    ivFullScreenView.setOnClickListener(null);
    ivFullScreenView = null;
    flPreviewShareView.setOnClickListener(null);
    flPreviewShareView = null;
    flPreviewImageProcessView.setOnClickListener(null);
    flPreviewImageProcessView = null;
    tvDetailEditorSecondView.setOnClickListener(null);
    tvDetailEditorSecondView = null;
  }
}
