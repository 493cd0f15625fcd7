/*
 * Links a TitleViewHolder to its row by finding the date text, select text, content layout and ad
 * frame under source and storing them in the holder, and throws if any lookup fails. unbind()
 * clears its holder reference and then the four fields, and throws when called a second time.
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

public class PhotoMainAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private PhotoMainAdapter.TitleViewHolder target;

  @UiThread
  public PhotoMainAdapter$TitleViewHolder_ViewBinding(PhotoMainAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.data = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_date, "field 'data'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_select, "field 'select'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'content'", LinearLayout.class);
    // The adapter fills this frame with a native ad and hides content for ad rows; content holds
    // the date and select texts.
    target.ad = Utils.findRequiredViewAsType(source, R.id.title_ad, "field 'ad'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoMainAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data = null;
    target.select = null;
    target.content = null;
    target.ad = null;
  }
}
