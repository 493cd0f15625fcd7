/*
 * Binds StoryNewFragment's view fields to views found in a source view tree, and sends clicks from
 * six RelativeLayout rows to the fragment's onViewClicked. The constructor looks up each required
 * view by id, casts it to the field's declared type and stores it on the fragment. For each
 * clickable row it also keeps the view here, so that unbind can later detach its listener. unbind
 * may run only once; after it, the fragment's bound fields and this object's view references are
 * all null.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

/**
 * Each View field below holds one clickable row, so unbind can reach that row's listener after the
 * fragment's own fields have been cleared.
 */
public class StoryNewFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, which uses null here to detect a second call.
   */
  private StoryNewFragment target;

  private View storyPhotoFilmClickView;
  private View storyCollageClickView;
  private View storyAlbumClickView;
  private View photoFilmClickView;
  private View photoPuzzleClickView;
  private View photoAlbumClickView;

  @UiThread
  public StoryNewFragment_ViewBinding(final StoryNewFragment fragment, View source) {
    this.target = fragment;

    // Reused for each clickable row: looked up once, then cast into the fragment field and given a
    // listener.
    View view;
    // findRequiredViewAsType throws if the id is not in source or the view is not of the given
    // class; the quoted text names the field in that error.
    fragment.mFlAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFlAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_story_photo_film, "field 'mRlStoryPhotoFilm' and method 'onViewClicked'");
    fragment.mRlStoryPhotoFilm = Utils.castView(view, R.id.rl_story_photo_film, "field 'mRlStoryPhotoFilm'", RelativeLayout.class);
    this.storyPhotoFilmClickView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession. All six
    // rows share the one onViewClicked handler, which tells them apart by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_story_collage, "field 'mRlStoryCollage' and method 'onViewClicked'");
    fragment.mRlStoryCollage = Utils.castView(view, R.id.rl_story_collage, "field 'mRlStoryCollage'", RelativeLayout.class);
    this.storyCollageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_story_album, "field 'mRlStoryAlbum' and method 'onViewClicked'");
    fragment.mRlStoryAlbum = Utils.castView(view, R.id.rl_story_album, "field 'mRlStoryAlbum'", RelativeLayout.class);
    this.storyAlbumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo_film, "field 'mRlPhotoFilm' and method 'onViewClicked'");
    fragment.mRlPhotoFilm = Utils.castView(view, R.id.rl_photo_film, "field 'mRlPhotoFilm'", RelativeLayout.class);
    this.photoFilmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // Views that need no click handling, such as this image, are only looked up and cast; only the
    // six rows get listeners.
    fragment.mIvPhotoFilmPic = Utils.findRequiredViewAsType(source, R.id.iv_photo_film_pic, "field 'mIvPhotoFilmPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_photo_puzzle, "field 'mRlPhotoPuzzle' and method 'onViewClicked'");
    fragment.mRlPhotoPuzzle = Utils.castView(view, R.id.rl_photo_puzzle, "field 'mRlPhotoPuzzle'", RelativeLayout.class);
    this.photoPuzzleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo_album, "field 'mRlPhotoAlbum' and method 'onViewClicked'");
    fragment.mRlPhotoAlbum = Utils.castView(view, R.id.rl_photo_album, "field 'mRlPhotoAlbum'", RelativeLayout.class);
    this.photoAlbumClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.mTvPhotoFilm = Utils.findRequiredViewAsType(source, R.id.tv_photo_film, "field 'mTvPhotoFilm'", TextView.class);
    fragment.mivAlbumPic = Utils.findRequiredViewAsType(source, R.id.iv_album_pic, "field 'mivAlbumPic'", ImageView.class);
    fragment.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    fragment.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar_main_scrollThumb, "field 'seekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryNewFragment target = this.target;
    // A second unbind fails at once instead of nulling fields that are already cleared and calling
    // setOnClickListener on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first and the local copy is used below, so this binding drops its hold
    // on the fragment even if a later step throws.
    this.target = null;

    target.mFlAd = null;
    target.mRlStoryPhotoFilm = null;
    target.mRlStoryCollage = null;
    target.mRlStoryAlbum = null;
    target.mRlPhotoFilm = null;
    target.mIvPhotoFilmPic = null;
    target.mRlPhotoPuzzle = null;
    target.mRlPhotoAlbum = null;
    target.mTvPhotoFilm = null;
    target.mivAlbumPic = null;
    target.scrollView = null;
    target.seekBar = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the fragment and would otherwise keep it reachable from the view.
    this.storyPhotoFilmClickView.setOnClickListener(null);
    this.storyPhotoFilmClickView = null;
    this.storyCollageClickView.setOnClickListener(null);
    this.storyCollageClickView = null;
    this.storyAlbumClickView.setOnClickListener(null);
    this.storyAlbumClickView = null;
    this.photoFilmClickView.setOnClickListener(null);
    this.photoFilmClickView = null;
    this.photoPuzzleClickView.setOnClickListener(null);
    this.photoPuzzleClickView = null;
    this.photoAlbumClickView.setOnClickListener(null);
    this.photoAlbumClickView = null;
  }
}
