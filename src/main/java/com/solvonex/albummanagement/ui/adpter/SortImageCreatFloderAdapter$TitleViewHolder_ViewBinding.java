/*
 * Connects the four view fields of a TitleViewHolder to the date header row: the date text, the
 * select/unselect toggle, the content container and the ad container. The constructor resolves
 * each view by id from the inflated row. unbind() nulls them again and throws if the bindings were
 * already cleared.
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

public class SortImageCreatFloderAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private SortImageCreatFloderAdapter.TitleViewHolder target;

  @UiThread
  public SortImageCreatFloderAdapter$TitleViewHolder_ViewBinding(SortImageCreatFloderAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the header layout lacks the id or holds a
    // different view class.
    target.data = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_date, "field 'data'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_select, "field 'select'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'content'", LinearLayout.class);
    target.ad = Utils.findRequiredViewAsType(source, R.id.title_ad, "field 'ad'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortImageCreatFloderAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data = null;
    target.select = null;
    target.content = null;
    target.ad = null;
  }
}
