/*
 * Binds the cover image, name and count fields of FloderFragmentAdapter.SortItemViewHolder to
 * views in an item view, and releases them on unbind.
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

public class FloderFragmentAdapter$SortItemViewHolder_ViewBinding implements Unbinder {
  private FloderFragmentAdapter.SortItemViewHolder target;

  @UiThread
  public FloderFragmentAdapter$SortItemViewHolder_ViewBinding(
      FloderFragmentAdapter.SortItemViewHolder target, View source) {
    this.target = target;

    // Required lookups: the string names the field in the error raised when the id is missing or
    // the view has another type.
    target.mImAlbum = Utils.findRequiredViewAsType(source, R.id.im_album, "field 'mImAlbum'", ImageView.class);
    target.mTvSortAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_sort_album_name, "field 'mTvSortAlbumName'", TextView.class);
    target.mTvSortAlbumNumber = Utils.findRequiredViewAsType(source, R.id.tv_sort_album_number, "field 'mTvSortAlbumNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloderFragmentAdapter.SortItemViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImAlbum = null;
    target.mTvSortAlbumName = null;
    target.mTvSortAlbumNumber = null;
  }
}
