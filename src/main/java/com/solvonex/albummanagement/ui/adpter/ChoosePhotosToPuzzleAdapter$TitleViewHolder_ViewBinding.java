/*
 * Fills and clears the four view fields of a ChoosePhotosToPuzzleAdapter.TitleViewHolder: the date
 * text, select text, content layout and ad frame of a header row. Construction looks each view up
 * by id and fails if one is missing or has the wrong type. Unbind nulls the fields and drops
 * target, so calling it twice throws.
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

public class ChoosePhotosToPuzzleAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private ChoosePhotosToPuzzleAdapter.TitleViewHolder target;

  @UiThread
  public ChoosePhotosToPuzzleAdapter$TitleViewHolder_ViewBinding(ChoosePhotosToPuzzleAdapter.TitleViewHolder target, View source) {
    this.target = target;

    target.data = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_date, "field 'data'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_select, "field 'select'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'content'", LinearLayout.class);
    target.ad = Utils.findRequiredViewAsType(source, R.id.title_ad, "field 'ad'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChoosePhotosToPuzzleAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.data = null;
    target.select = null;
    target.content = null;
    target.ad = null;

    // Clearing target is what makes a later unbind fail fast instead of nulling fields of a holder
    // that is no longer bound.
    this.target = null;
  }
}
