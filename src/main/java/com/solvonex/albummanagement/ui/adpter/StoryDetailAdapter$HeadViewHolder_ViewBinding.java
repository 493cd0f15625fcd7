/*
 * Connects a StoryDetailAdapter.HeadViewHolder to its four header views: two text views for the
 * title and the date, the play button and the background image. The constructor finds each
 * required view by id, casts it and assigns it. unbind nulls the fields and can run only once; a
 * repeated call throws IllegalStateException.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class StoryDetailAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private StoryDetailAdapter.HeadViewHolder target;

  @UiThread
  public StoryDetailAdapter$HeadViewHolder_ViewBinding(StoryDetailAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description appears only in the exception message when a view is absent or
    // has the wrong type.
    target.type = Utils.findRequiredViewAsType(source, R.id.tv_item_story_detail_header_type, "field 'type'", TextView.class);
    target.dateDuration = Utils.findRequiredViewAsType(source, R.id.tv_item_story_detail_header_date, "field 'dateDuration'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryDetailAdapter.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type = null;
    target.dateDuration = null;
    target.ivPlay = null;
    target.mIvBg = null;
  }
}
