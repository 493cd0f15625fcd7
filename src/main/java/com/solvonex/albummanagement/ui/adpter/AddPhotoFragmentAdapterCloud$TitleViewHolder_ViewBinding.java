/*
 * Finds the date text, select text, content layout and ad frame of a date header row, stores them
 * on the header holder, and clears them again on unbind. A second unbind throws, because the
 * stored target is already null.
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

public class AddPhotoFragmentAdapterCloud$TitleViewHolder_ViewBinding implements Unbinder {
  private AddPhotoFragmentAdapterCloud.TitleViewHolder target;

  @UiThread
  public AddPhotoFragmentAdapterCloud$TitleViewHolder_ViewBinding(
      AddPhotoFragmentAdapterCloud.TitleViewHolder target, View source) {
    this.target = target;

    target.data = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_date, "field 'data'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_select, "field 'select'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'content'", LinearLayout.class);
    // The content layout and the ad frame are both bound, and the adapter shows one and hides the
    // other for each row.
    target.ad = Utils.findRequiredViewAsType(source, R.id.title_ad, "field 'ad'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPhotoFragmentAdapterCloud.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call reaches the exception above.
    this.target = null;

    target.data = null;
    target.select = null;
    target.content = null;
    target.ad = null;
  }
}
