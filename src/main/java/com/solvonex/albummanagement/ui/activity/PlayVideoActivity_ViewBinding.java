/*
 * Assigns the seven views PlayVideoActivity uses to its fields from a root view and clears them on
 * unbind. No listeners are attached here, since the activity wires its own clicks in initView.
 * Each lookup throws if its id is missing, and a second unbind throws.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class PlayVideoActivity_ViewBinding implements Unbinder {
  private PlayVideoActivity target;

  @UiThread
  public PlayVideoActivity_ViewBinding(PlayVideoActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayVideoActivity_ViewBinding(PlayVideoActivity target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.fullscreen_video, "field 'mContentView'", VideoView.class);
    // Bound without a cast because the field is a plain View.
    target.mViewContent = Utils.findRequiredView(source, R.id.view_content, "field 'mViewContent'");
    target.flPlayVideoBack = Utils.findRequiredViewAsType(source, R.id.fl_play_video_back, "field 'flPlayVideoBack'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_play_video, "field 'mProgressBar'", ProgressBar.class);
    target.mIvVideoState = Utils.findRequiredViewAsType(source, R.id.iv_video_state, "field 'mIvVideoState'", ImageView.class);
    target.mTvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'mTvJump'", TextView.class);
    target.mIvPuzzle = Utils.findRequiredViewAsType(source, R.id.iv_puzzle, "field 'mIvPuzzle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call fails at the check above.
    this.target = null;

    target.mContentView = null;
    target.mViewContent = null;
    target.flPlayVideoBack = null;
    target.mProgressBar = null;
    target.mIvVideoState = null;
    target.mTvJump = null;
    target.mIvPuzzle = null;
  }
}
