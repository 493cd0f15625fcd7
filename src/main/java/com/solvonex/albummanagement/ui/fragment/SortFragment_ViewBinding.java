/*
 * Binds SortFragment's views from its inflated layout and wires click handling. Each required view
 * is looked up by id and cast, failing if the id is missing or the type differs. The four tile
 * images get debounced listeners that forward to onViewClicked. unbind reverses this by nulling
 * the fragment's fields and detaching those listeners, and it can succeed only once per binding.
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

public class SortFragment_ViewBinding implements Unbinder {
  private SortFragment target;

  /**
   * Kept so unbind can remove the listeners set on these views.
   */
  private View imAlbumView;
  private View imGifView;
  private View imVideoView;
  private View imRecentDelView;

  @UiThread
  public SortFragment_ViewBinding(final SortFragment fragment, View source) {
    target = fragment;

    // Required lookups throw when the layout lacks the id, so the layout file and these fields
    // must stay in step.
    fragment.mRvSort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'mRvSort'", RecyclerView.class);
    View view;
    // Lookup and cast are split here because the same view is both stored in a field and given a
    // click listener; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.im_album, "field 'mImAlbum' and method 'onViewClicked'");
    fragment.mImAlbum = Utils.castView(view, R.id.im_album, "field 'mImAlbum'", ImageView.class);
    imAlbumView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a rapid
    // double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    fragment.mSortAlbumNumber = Utils.findRequiredViewAsType(source, R.id.sort_album_number, "field 'mSortAlbumNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_gif, "field 'mImGif' and method 'onViewClicked'");
    fragment.mImGif = Utils.castView(view, R.id.im_gif, "field 'mImGif'", ImageView.class);
    imGifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    fragment.mSortGifNumber = Utils.findRequiredViewAsType(source, R.id.sort_gif_number, "field 'mSortGifNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_video, "field 'mImVideo' and method 'onViewClicked'");
    fragment.mImVideo = Utils.castView(view, R.id.im_video, "field 'mImVideo'", ImageView.class);
    imVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    fragment.mSortVideoNumber = Utils.findRequiredViewAsType(source, R.id.sort_video_number, "field 'mSortVideoNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_recent_del, "field 'mImRecentDel' and method 'onViewClicked'");
    fragment.mImRecentDel = Utils.castView(view, R.id.im_recent_del, "field 'mImRecentDel'", ImageView.class);
    imRecentDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onViewClicked(clickedView);
      }
    });
    fragment.mSortRecentDelNumber = Utils.findRequiredViewAsType(source, R.id.sort_recent_del_number, "field 'mSortRecentDelNumber'", TextView.class);
    fragment.sort_ad = Utils.findRequiredViewAsType(source, R.id.sort_ad, "field 'sort_ad'", FrameLayout.class);
    fragment.mLinearLayout_type = Utils.findRequiredViewAsType(source, R.id.sort_type, "field 'mLinearLayout_type'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortFragment target = this.target;
    // target is cleared at the start, so a second call throws IllegalStateException instead of
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any SortFragment code that touches these views gets a NullPointerException.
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

    // Listeners are detached so the views no longer hold references back to the fragment.
    imAlbumView.setOnClickListener(null);
    imAlbumView = null;
    imGifView.setOnClickListener(null);
    imGifView = null;
    imVideoView.setOnClickListener(null);
    imVideoView = null;
    imRecentDelView.setOnClickListener(null);
    imRecentDelView = null;
  }
}
