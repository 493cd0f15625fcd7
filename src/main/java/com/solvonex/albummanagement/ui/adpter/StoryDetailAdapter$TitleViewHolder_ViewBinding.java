/*
 * Connects a StoryDetailAdapter.TitleViewHolder to its views: the date text, the select/unselect
 * button, the content row that holds both, and the frame used for an ad. The adapter switches
 * between content and ad by toggling the visibility of these two containers. A missing id or a
 * wrong type fails at bind time, and a second unbind call throws.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class StoryDetailAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private StoryDetailAdapter.TitleViewHolder target;

  @UiThread
  public StoryDetailAdapter$TitleViewHolder_ViewBinding(StoryDetailAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.data = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_date, "field 'data'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_select, "field 'select'", TextView.class);
    // content and ad are the two alternative containers whose visibility onBindViewHolder swaps.
    target.content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'content'", LinearLayout.class);
    target.ad = Utils.findRequiredViewAsType(source, R.id.title_ad, "field 'ad'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryDetailAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data = null;
    target.select = null;
    target.content = null;
    target.ad = null;
  }
}
