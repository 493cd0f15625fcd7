/*
 * Butter Knife view binding for FolderFileListByNewActivity. The constructor finds each annotated
 * view by id under a root view and stores it in the matching activity field, and unbind sets those
 * fields back to null. The one-argument constructor uses the window's decor view as the root, so
 * the content view must already be set.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class FolderFileListByNewActivity_ViewBinding implements Unbinder {
  private FolderFileListByNewActivity target;

  @UiThread
  public FolderFileListByNewActivity_ViewBinding(FolderFileListByNewActivity target) {
    // The decor view contains the layout only after setContentView, so binding before that point
    // finds none of the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FolderFileListByNewActivity_ViewBinding(FolderFileListByNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or the view has another type, quoting the
    // field description in its message, so a layout missing any of these ids fails as soon as
    // binding runs.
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
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar_main_scrollThumb, "field 'seekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderFileListByNewActivity target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once binding is released.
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
    target.scrollView = null;
    target.seekBar = null;
  }
}
