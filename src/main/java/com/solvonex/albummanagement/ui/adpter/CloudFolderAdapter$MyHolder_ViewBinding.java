/*
 * Wires the three view fields of CloudFolderAdapter.MyHolder to views found by id in an item view,
 * and clears them again when unbind is called.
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

public class CloudFolderAdapter$MyHolder_ViewBinding implements Unbinder {
  private CloudFolderAdapter.MyHolder target;

  @UiThread
  public CloudFolderAdapter$MyHolder_ViewBinding(CloudFolderAdapter.MyHolder target, View source) {
    this.target = target;

    // Each lookup is required: the quoted string names the field in the error raised when the id
    // is absent from source or the view found has a different type.
    target.mImAlbum = Utils.findRequiredViewAsType(source, R.id.im_album, "field 'mImAlbum'", ImageView.class);
    target.mTvSortAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_sort_album_name, "field 'mTvSortAlbumName'", TextView.class);
    target.mTvSortAlbumNumber = Utils.findRequiredViewAsType(source, R.id.tv_sort_album_number, "field 'mTvSortAlbumNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudFolderAdapter.MyHolder target = this.target;
    // The target is cleared first, so unbind works once per binding and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImAlbum = null;
    target.mTvSortAlbumName = null;
    target.mTvSortAlbumNumber = null;
  }
}
