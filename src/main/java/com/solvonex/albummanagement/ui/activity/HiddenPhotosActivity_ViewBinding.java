/*
 * Binds the hidden-photos screen's views into the activity's fields and routes seven of them
 * through one debounced click handler, following ButterKnife's Unbinder contract. The two
 * constructors, on the UI thread and after the layout exists, look each view up by id, cast it,
 * and attach a listener that forwards the clicked view to target.onViewClicked. unbind() may run
 * once: it clears the twenty view fields, removes each listener and releases the views held here.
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

public class HiddenPhotosActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null and treats a null value as a repeated call.
   */
  private HiddenPhotosActivity target;

  /**
   * Holds the seven clickable views so unbind() can remove their listeners; the other thirteen
   * bound views are not kept here.
   */
  private View flGlobalTitleRightView;
  private View btAddHiddenView;
  private View llAddHiddenPhotoView;
  private View rvNoDateView;
  private View llBackView;
  private View btAddHiddenHaveDateView;
  /**
   * The extra add image; this binding has one more click source than the cloud variant's binding.
   */
  private View addView;

  @UiThread
  public HiddenPhotosActivity_ViewBinding(HiddenPhotosActivity target) {
    // Searches from the window decor view, which only contains these ids once the activity's
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HiddenPhotosActivity_ViewBinding(final HiddenPhotosActivity target, View source) {
    this.target = target;

    // One local reused for every clickable view: found untyped, cast into the activity's field,
    // then stored in this binding's field before the listener is attached.
    View view;
    // Throws IllegalStateException with this description when R.id.iv_global_title_left is missing
    // or not an ImageView; every required lookup below behaves the same way.
    target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
    target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
    target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
    target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
    target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight' and method 'onViewClicked'");
    target.flGlobalTitleRight = Utils.castView(view, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
    flGlobalTitleRightView = view;
    // The debounced listener swallows a repeat click that arrives before it re-enables on a later
    // main-loop pass; onViewClicked receives the view and must switch on its id, since all seven
    // sources share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    // Bound without a click listener, so taps on mRlAllDate do not reach onViewClicked.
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
    // mLlAddHiddenPhotoHaveDate and mLlHidden are plain field bindings with no click routing.
    target.mLlAddHiddenPhotoHaveDate = Utils.findRequiredViewAsType(source, R.id.ll_add_hidden_photo_have_date, "field 'mLlAddHiddenPhotoHaveDate'", LinearLayout.class);
    target.mLlHidden = Utils.findRequiredViewAsType(source, R.id.ll_hidden, "field 'mLlHidden'", LinearLayout.class);
    // The add image is the last clickable view bound; a layout without R.id.add fails this lookup
    // even if every earlier one succeeded.
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'onViewClicked'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HiddenPhotosActivity target = this.target;
    // Calling unbind() twice throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the twenty fields set in the constructor, add included, so the activity keeps no view
    // references after unbinding.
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
    target.add = null;

    // Detaches each of the seven listeners before dropping the view, since every listener holds
    // the activity through the captured target and could otherwise still invoke onViewClicked.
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
    addView.setOnClickListener(null);
    addView = null;
  }
}
