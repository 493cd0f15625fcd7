/*
 * Binds views into fields of a SortItemChoosePhotosToMakeFilmActivity and releases them.
 * Construction finds eleven views by id under a root view: the title bar, two view stubs, a sort
 * layout and a RecyclerView. Each one is assigned, cast to its type, to a field of the target.
 * Later, unbind nulls the same eleven fields and forgets the target; it may be called only once.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class SortItemChoosePhotosToMakeFilmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound; unbind resets it to null.
   */
  private SortItemChoosePhotosToMakeFilmActivity target;

  @UiThread
  public SortItemChoosePhotosToMakeFilmActivity_ViewBinding(
      SortItemChoosePhotosToMakeFilmActivity target) {
    // Searches from the decor view of the activity's window, so setContentView must have run
    // first, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SortItemChoosePhotosToMakeFilmActivity_ViewBinding(
      SortItemChoosePhotosToMakeFilmActivity target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id or a view of another type throws, and the quoted
    // name says which field failed.
    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    // The centre title comes from tv_global_title_center but is kept in tvsortitemtitle, a name
    // that does not echo the id.
    target.tvsortitemtitle = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvsortitemtitle'", TextView.class);
    // The stubs are bound as ViewStub, so they have to be uninflated when this runs. Once
    // inflated, a stub is removed from its parent and could no longer be found.
    target.viewStubTop = Utils.findRequiredViewAsType(source, R.id.view_stub_top, "field 'viewStubTop'", ViewStub.class);
    target.viewStubBelow = Utils.findRequiredViewAsType(source, R.id.view_stub_below, "field 'viewStubBelow'", ViewStub.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", RelativeLayout.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortItemChoosePhotosToMakeFilmActivity target = this.target;
    // Calling unbind a second time throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound above, in the same order, so the target no longer references its
    // views.
    target.ivGlobalTitleLeft = null;
    target.tvGlobalTitleLeft = null;
    target.flGlobalTitleLeft = null;
    target.ivGlobalTitleRight = null;
    target.tvGlobalTitleRight = null;
    target.flGlobalTitleRight = null;
    target.tvsortitemtitle = null;
    target.viewStubTop = null;
    target.viewStubBelow = null;
    target.llSort = null;
    target.rvPhoto = null;
  }
}
