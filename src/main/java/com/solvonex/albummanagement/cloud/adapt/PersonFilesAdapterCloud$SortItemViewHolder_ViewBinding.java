/*
 * Attaches the album image, name and count views of PersonFilesAdapterCloud.SortItemViewHolder,
 * found under the given item view, and detaches them on unbind. findRequiredViewAsType throws if
 * an id is missing or its view has another type. unbind clears the target reference first, so a
 * second call throws IllegalStateException.
 */
package com.solvonex.albummanagement.cloud.adapt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class PersonFilesAdapterCloud$SortItemViewHolder_ViewBinding implements Unbinder {
  private PersonFilesAdapterCloud.SortItemViewHolder target;

  @UiThread
  public PersonFilesAdapterCloud$SortItemViewHolder_ViewBinding(
      PersonFilesAdapterCloud.SortItemViewHolder target, View source) {
    this.target = target;

    target.mImAlbum = Utils.findRequiredViewAsType(source, R.id.im_album, "field 'mImAlbum'", ImageView.class);
    target.mTvSortAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_sort_album_name, "field 'mTvSortAlbumName'", TextView.class);
    target.mTvSortAlbumNumber = Utils.findRequiredViewAsType(source, R.id.tv_sort_album_number, "field 'mTvSortAlbumNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonFilesAdapterCloud.SortItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImAlbum = null;
    target.mTvSortAlbumName = null;
    target.mTvSortAlbumNumber = null;
  }
}
