/*
 * Finds the thumbnail, title and date views of an album row, stores them on the row holder, and
 * clears them on unbind. Unbind throws if called a second time, since the target is emptied first.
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

public class AlbumAllAdapter$StoryViewHolder_ViewBinding implements Unbinder {
  private AlbumAllAdapter.StoryViewHolder target;

  @UiThread
  public AlbumAllAdapter$StoryViewHolder_ViewBinding(AlbumAllAdapter.StoryViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the row layout lacks that id or
    // holds another view type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_item_story_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_item_story_title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_item_story_date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAllAdapter.StoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.date = null;
  }
}
