/*
 * Binds FloderFragmentCloud's view fields to the views of its inflated layout by id, and routes
 * clicks on the four image tiles to target.onViewClicked. The constructor needs a root view
 * containing every id, since each lookup is required. unbind detaches the four click listeners and
 * nulls every bound field, and it succeeds only once per binding.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class FloderFragmentCloud_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between construction and unbind; a null value marks the binding as already
   * cleared.
   */
  private FloderFragmentCloud target;

  /**
   * The four clickable views are kept in their own fields so unbind can still remove their
   * listeners after the fragment's fields are nulled.
   */
  private View viewImAlbum;

  private View viewImGif;

  private View viewImVideo;

  private View viewImRecentDel;

  @UiThread
  public FloderFragmentCloud_ViewBinding(final FloderFragmentCloud target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is absent or
    // the view has the wrong type.
    target.mRvSort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'mRvSort'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.im_album, "field 'mImAlbum' and method 'onViewClicked'");
    target.mImAlbum = Utils.castView(view, R.id.im_album, "field 'mImAlbum'", ImageView.class);
    viewImAlbum = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSortAlbumNumber = Utils.findRequiredViewAsType(source, R.id.sort_album_number, "field 'mSortAlbumNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_gif, "field 'mImGif' and method 'onViewClicked'");
    target.mImGif = Utils.castView(view, R.id.im_gif, "field 'mImGif'", ImageView.class);
    viewImGif = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSortGifNumber = Utils.findRequiredViewAsType(source, R.id.sort_gif_number, "field 'mSortGifNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_video, "field 'mImVideo' and method 'onViewClicked'");
    target.mImVideo = Utils.castView(view, R.id.im_video, "field 'mImVideo'", ImageView.class);
    viewImVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSortVideoNumber = Utils.findRequiredViewAsType(source, R.id.sort_video_number, "field 'mSortVideoNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_recent_del, "field 'mImRecentDel' and method 'onViewClicked'");
    target.mImRecentDel = Utils.castView(view, R.id.im_recent_del, "field 'mImRecentDel'", ImageView.class);
    viewImRecentDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSortRecentDelNumber = Utils.findRequiredViewAsType(source, R.id.sort_recent_del_number, "field 'mSortRecentDelNumber'", TextView.class);
    target.sort_ad = Utils.findRequiredViewAsType(source, R.id.sort_ad, "field 'sort_ad'", FrameLayout.class);
    target.mLinearLayout_type = Utils.findRequiredViewAsType(source, R.id.sort_type, "field 'mLinearLayout_type'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloderFragmentCloud target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSort = null;
    target.mImAlbum = null;
    target.mSortAlbumNumber = null;
    target.mImGif = null;
    target.mSortGifNumber = null;
    target.mImVideo = null;
    target.mSortVideoNumber = null;
    target.mImRecentDel = null;
    target.mSortRecentDelNumber = null;
    target.sort_ad = null;
    target.mLinearLayout_type = null;

    // Clearing the listeners stops the views from holding the fragment through the anonymous click
    // handlers.
    viewImAlbum.setOnClickListener(null);
    viewImAlbum = null;
    viewImGif.setOnClickListener(null);
    viewImGif = null;
    viewImVideo.setOnClickListener(null);
    viewImVideo = null;
    viewImRecentDel.setOnClickListener(null);
    viewImRecentDel = null;
  }
}
