/*
 * Connects a StoryDetailAdapter.ThreeGViewHolder to three included sub-layouts, stored as plain
 * View fields. Unlike the other holders, these views are found without a type cast, so any view
 * type is accepted. Each id must still exist in the item view, and unbind nulls the fields once
 * only.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class StoryDetailAdapter$ThreeGViewHolder_ViewBinding implements Unbinder {
  private StoryDetailAdapter.ThreeGViewHolder target;

  @UiThread
  public StoryDetailAdapter$ThreeGViewHolder_ViewBinding(StoryDetailAdapter.ThreeGViewHolder target,
      View source) {
    this.target = target;

    target.one = Utils.findRequiredView(source, R.id.include_story_detail_one, "field 'one'");
    target.two = Utils.findRequiredView(source, R.id.include_story_detail_two, "field 'two'");
    target.three = Utils.findRequiredView(source, R.id.include_story_detail_three, "field 'three'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryDetailAdapter.ThreeGViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.one = null;
    target.two = null;
    target.three = null;
  }
}
