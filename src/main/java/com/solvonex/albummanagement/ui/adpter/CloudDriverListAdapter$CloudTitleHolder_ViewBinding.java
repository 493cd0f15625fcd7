/*
 * Connects a CloudTitleHolder's date and select text fields to the views in its header layout, and
 * clears them again in unbind. A binding can be released only once. Calling unbind twice throws
 * IllegalStateException.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class CloudDriverListAdapter$CloudTitleHolder_ViewBinding implements Unbinder {
  private CloudDriverListAdapter.CloudTitleHolder target;

  @UiThread
  public CloudDriverListAdapter$CloudTitleHolder_ViewBinding(
      CloudDriverListAdapter.CloudTitleHolder target, View source) {
    this.target = target;

    // Both views are required, so a layout without either id, or with a non-TextView at that id,
    // fails while the holder is being created.
    target.mTvData = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_date, "field 'mTvData'", TextView.class);
    target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.tv_item_photo_main_title_select, "field 'mTvSelect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudDriverListAdapter.CloudTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvData = null;
    target.mTvSelect = null;
  }
}
