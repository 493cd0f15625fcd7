/*
 * Binds FolderFileListActivity's eleven annotated view fields from a view tree with ButterKnife
 * and clears them again on unbind. Each lookup is required, so a missing id or a wrong view type
 * fails the bind with an exception that names the field.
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

public class FolderFileListActivity_ViewBinding implements Unbinder {
  private FolderFileListActivity target;

  @UiThread
  public FolderFileListActivity_ViewBinding(FolderFileListActivity target) {
    // The one-argument form binds against the window's decor view, so the whole activity layout is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FolderFileListActivity_ViewBinding(FolderFileListActivity target, View source) {
    this.target = target;

    // Each id must resolve to a view of the given class, and the quoted string names the field in
    // the error raised otherwise.
    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    target.tvsortitemtitle = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvsortitemtitle'", TextView.class);
    target.viewStubTop = Utils.findRequiredViewAsType(source, R.id.view_stub_top, "field 'viewStubTop'", ViewStub.class);
    target.viewStubBelow = Utils.findRequiredViewAsType(source, R.id.view_stub_below, "field 'viewStubBelow'", ViewStub.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", RelativeLayout.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderFileListActivity target = this.target;
    // unbind may run only once: a second call finds target null and throws. Nulling target before
    // the fields is what makes that check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
