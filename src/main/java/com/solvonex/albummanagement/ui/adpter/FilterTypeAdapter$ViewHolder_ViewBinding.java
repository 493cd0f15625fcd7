/*
 * Binds the filter icon and filter name fields of FilterTypeAdapter.ViewHolder to views in an item
 * view by id, and nulls them again on unbind.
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

public class FilterTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilterTypeAdapter.ViewHolder target;

  @UiThread
  public FilterTypeAdapter$ViewHolder_ViewBinding(FilterTypeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Required lookups: the string names the field in the error raised when the id is missing or
    // has another view type.
    target.typeIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_filter_type, "field 'typeIcon'", ImageView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.tv_item_filter_type, "field 'typeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterTypeAdapter.ViewHolder target = this.target;
    // Makes unbind usable once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeIcon = null;
    target.typeName = null;
  }
}
