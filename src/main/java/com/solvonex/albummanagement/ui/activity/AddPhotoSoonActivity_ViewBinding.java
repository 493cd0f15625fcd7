/*
 * Binds AddPhotoSoonActivity's six view fields by id, searching from the window's decor view, and
 * sends clicks on the indicator strip and the back frame to its onViewClicked methods; unbind
 * reverses both.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class AddPhotoSoonActivity_ViewBinding implements Unbinder {
  private AddPhotoSoonActivity target;

  /**
   * Held only so unbind can remove the click listeners set on these two views.
   */
  private View view2131296696;

  private View view2131296500;

  @UiThread
  public AddPhotoSoonActivity_ViewBinding(AddPhotoSoonActivity target) {
    // The content view must be set before this runs, since every lookup searches the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPhotoSoonActivity_ViewBinding(final AddPhotoSoonActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mVpMain = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mVpMain'", ViewPager.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTitle'", TextView.class);
    // One view serves as both a field and a click source, so it is found once and then cast to
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_callblocker_indicator, "field 'mLlCallblockerIndicator' and method 'onViewClicked'");
    target.mLlCallblockerIndicator = Utils.castView(view, R.id.ll_callblocker_indicator, "field 'mLlCallblockerIndicator'", LinearLayout.class);
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mImBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'mImBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'mFlBack' and method 'onViewClicked'");
    target.mFlBack = Utils.castView(view, R.id.fl_back, "field 'mFlBack'", FrameLayout.class);
    view2131296500 = view;
    // Debounced, so a burst of taps on the back frame reaches onViewClicked(View) once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPhotoSoonActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mVpMain = null;
    target.mTitle = null;
    target.mLlCallblockerIndicator = null;
    target.mImBack = null;
    target.mFlBack = null;

    // Listeners are removed before the fields are nulled, while the views are still referenced.
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
  }
}
