/*
 * Looks up the date text, select button, content row and ad frame of a day header in the inflated
 * layout and stores them into the header holder; unbind nulls them again. ButterKnife.bind in the
 * holder's constructor finds this class by name and runs this constructor, and the quoted field
 * names only feed the error raised when a required view is absent or of another type.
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

public class AddPhotoFragmentAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private AddPhotoFragmentAdapter.TitleViewHolder target;

  @UiThread
  public AddPhotoFragmentAdapter$TitleViewHolder_ViewBinding(
      AddPhotoFragmentAdapter.TitleViewHolder target, View source) {
    this.target = target;

    target.data = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_date, "field 'data'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_select, "field 'select'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'content'", LinearLayout.class);
    target.ad = Utils.findRequiredViewAsType(source, R.id.title_ad, "field 'ad'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once, because clearing the target makes a repeat call throw.
    AddPhotoFragmentAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data = null;
    target.select = null;
    target.content = null;
    target.ad = null;
  }
}
