/*
 * Binds the three views of a sort-item row into the holder's fields and clears them again: the
 * constructor looks up each view by id in the row and assigns it, and unbind nulls the same fields
 * and drops its reference to the holder.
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

public class FloderFragmentAdapterCloud$SortItemViewHolder_ViewBinding implements Unbinder {
  private FloderFragmentAdapterCloud.SortItemViewHolder target;

  @UiThread
  public FloderFragmentAdapterCloud$SortItemViewHolder_ViewBinding(
      FloderFragmentAdapterCloud.SortItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the found view is not the given type,
    // so the holder is never left half filled.
    target.mImAlbum = Utils.findRequiredViewAsType(source, R.id.im_album, "field 'mImAlbum'", ImageView.class);
    target.mTvSortAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_sort_album_name, "field 'mTvSortAlbumName'", TextView.class);
    target.mTvSortAlbumNumber = Utils.findRequiredViewAsType(source, R.id.tv_sort_album_number, "field 'mTvSortAlbumNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloderFragmentAdapterCloud.SortItemViewHolder target = this.target;
    // A second unbind is an error because the first one already cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImAlbum = null;
    target.mTvSortAlbumName = null;
    target.mTvSortAlbumNumber = null;
  }
}
