/*
 * Attaches the three views of a SortAdapter.SortItemViewHolder to its fields by ID and detaches
 * them again later. The constructor binds, and unbind clears the fields; unbind may run only once
 * per binding.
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

public class SortAdapter$SortItemViewHolder_ViewBinding implements Unbinder {
  private SortAdapter.SortItemViewHolder target;

  @UiThread
  public SortAdapter$SortItemViewHolder_ViewBinding(SortAdapter.SortItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type, and the
    // quoted field name goes into that error.
    target.mImAlbum = Utils.findRequiredViewAsType(source, R.id.im_album, "field 'mImAlbum'", ImageView.class);
    target.mTvSortAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_sort_album_name, "field 'mTvSortAlbumName'", TextView.class);
    target.mTvSortAlbumNumber = Utils.findRequiredViewAsType(source, R.id.tv_sort_album_number, "field 'mTvSortAlbumNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortAdapter.SortItemViewHolder target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImAlbum = null;
    target.mTvSortAlbumName = null;
    target.mTvSortAlbumNumber = null;
  }
}
