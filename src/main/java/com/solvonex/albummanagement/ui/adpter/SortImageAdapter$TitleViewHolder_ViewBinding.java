/*
 * Binds the four child views of a date header row into TitleViewHolder fields: the date text, the
 * select text, the content container and the ad container. unbind nulls those fields again.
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

public class SortImageAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private SortImageAdapter.TitleViewHolder target;

  @UiThread
  public SortImageAdapter$TitleViewHolder_ViewBinding(SortImageAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or has another view class, so a header
    // layout missing one fails here.
    target.data = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_date, "field 'data'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_select, "field 'select'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'content'", LinearLayout.class);
    target.ad = Utils.findRequiredViewAsType(source, R.id.title_ad, "field 'ad'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortImageAdapter.TitleViewHolder target = this.target;
    // Nulling target before clearing the fields makes any repeated unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data = null;
    target.select = null;
    target.content = null;
    target.ad = null;
  }
}
