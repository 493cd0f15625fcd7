/*
 * Binds the hidden-photos cloud screen's views into the activity's fields and sends six of them to
 * one click handler, using ButterKnife's Unbinder contract. The constructors run once, on the UI
 * thread, after the layout exists: each view is looked up by id and cast, and the clickable ones
 * get a debounced listener that calls target.onViewClicked. unbind() reverses all of this once: it
 * clears the activity's view fields, detaches every listener and drops the references this object
 * holds.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class HiddenPhotosActivityCloud_ViewBinding implements Unbinder {
  /**
   * The activity being bound; non-null from construction until unbind(), which uses a null value
   * here to detect a second call.
   */
  private HiddenPhotosActivityCloud target;

  /**
   * These six fields hold only the views that got a click listener, so unbind() can later detach
   * each listener; views without a handler are not kept here.
   */
  private View flGlobalTitleRightView;
  private View btAddHiddenView;
  private View llAddHiddenPhotoView;
  private View rvNoDateView;
  private View llBackView;
  private View btAddHiddenHaveDateView;

  @UiThread
  public HiddenPhotosActivityCloud_ViewBinding(HiddenPhotosActivityCloud target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HiddenPhotosActivityCloud_ViewBinding(final HiddenPhotosActivityCloud target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped first so the same reference can be cast
    // into the activity field and also kept in the matching field of this binding.
    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, when
    // the id is absent or the view has another type, so a layout missing any of these ids fails at
    // bind time rather than later.
    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight' and method 'onViewClicked'");
    target.flGlobalTitleRight = Utils.castView(view, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    flGlobalTitleRightView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-loop pass, so a fast double tap calls onViewClicked once; the clicked view is passed on
    // so the shared handler can tell the six sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The centre title id feeds the tvsortitemtitle field; the lookup string names the field, not
    // the id.
    target.tvsortitemtitle = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvsortitemtitle'", TextView.class);
    target.viewStubTop = Utils.findRequiredViewAsType(source, R.id.view_stub_top, "field 'viewStubTop'", ViewStub.class);
    target.viewStubBelow = Utils.findRequiredViewAsType(source, R.id.view_stub_below, "field 'viewStubBelow'", ViewStub.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", RelativeLayout.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_add_hidden, "field 'mBtAddHidden' and method 'onViewClicked'");
    target.mBtAddHidden = Utils.castView(view, R.id.bt_add_hidden, "field 'mBtAddHidden'", Button.class);
    btAddHiddenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_hidden_photo, "field 'mLlAddHiddenPhoto' and method 'onViewClicked'");
    target.mLlAddHiddenPhoto = Utils.castView(view, R.id.ll_add_hidden_photo, "field 'mLlAddHiddenPhoto'", LinearLayout.class);
    llAddHiddenPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_no_date, "field 'mRvNoDate' and method 'onViewClicked'");
    target.mRvNoDate = Utils.castView(view, R.id.rv_no_date, "field 'mRvNoDate'", RelativeLayout.class);
    rvNoDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mRlAllDate is bound with no listener, so clicks on it never reach onViewClicked.
    target.mRlAllDate = Utils.findRequiredViewAsType(source, R.id.rl_all_date, "field 'mRlAllDate'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'mLlBack' and method 'onViewClicked'");
    target.mLlBack = Utils.castView(view, R.id.ll_back, "field 'mLlBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_hidden_have_date, "field 'mBtAddHiddenHaveDate' and method 'onViewClicked'");
    target.mBtAddHiddenHaveDate = Utils.castView(view, R.id.bt_add_hidden_have_date, "field 'mBtAddHiddenHaveDate'", Button.class);
    btAddHiddenHaveDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two layouts are bound without listeners, unlike the add button and row above them.
    target.mLlAddHiddenPhotoHaveDate = Utils.findRequiredViewAsType(source, R.id.ll_add_hidden_photo_have_date, "field 'mLlAddHiddenPhotoHaveDate'", LinearLayout.class);
    target.mLlHidden = Utils.findRequiredViewAsType(source, R.id.ll_hidden, "field 'mLlHidden'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HiddenPhotosActivityCloud target = this.target;
    // A second unbind() throws here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all nineteen view fields so the activity keeps no view references after unbinding;
    // code that reads them afterwards gets null.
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
    target.mBtAddHidden = null;
    target.mLlAddHiddenPhoto = null;
    target.mRvNoDate = null;
    target.mRlAllDate = null;
    target.mLlBack = null;
    target.mBtAddHiddenHaveDate = null;
    target.mLlAddHiddenPhotoHaveDate = null;
    target.mLlHidden = null;

    // Each listener captured the final target parameter, so removing it stops a view that outlives
    // this binding from still calling into the activity.
    flGlobalTitleRightView.setOnClickListener(null);
    flGlobalTitleRightView = null;
    btAddHiddenView.setOnClickListener(null);
    btAddHiddenView = null;
    llAddHiddenPhotoView.setOnClickListener(null);
    llAddHiddenPhotoView = null;
    rvNoDateView.setOnClickListener(null);
    rvNoDateView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    btAddHiddenHaveDateView.setOnClickListener(null);
    btAddHiddenHaveDateView = null;
  }
}
