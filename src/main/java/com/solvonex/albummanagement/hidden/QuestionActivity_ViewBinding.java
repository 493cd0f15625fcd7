/*
 * Connects QuestionActivity's annotated view fields and click handlers to views in its layout, and
 * undoes this in unbind. ButterKnife.bind finds this class by name and calls the one-argument
 * constructor, which searches from the window's decor view. Each view is looked up by id and must
 * exist with the expected type; the quoted description goes into the exception when it does not.
 * Clickable views get a debouncing listener that forwards to onClick or onViewClicked, and are
 * kept in fields so unbind can remove those listeners.
 */
package com.solvonex.albummanagement.hidden;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.hidden.view.RippleView;

public class QuestionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private QuestionActivity target;

  /**
   * Views kept only so unbind can detach their click listeners.
   */
  private View ivBackView;

  private View rvIgnoreView;

  private View rvDoneView;

  private View llLayoutView;

  private View rvBackView;

  @UiThread
  public QuestionActivity_ViewBinding(QuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    View view;
    // Throws with this description if no view has this id; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler only need a typed lookup, so nothing about them is kept here.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTvQuestion'", EditText.class);
    target.mEtAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'mEtAnswer'", EditText.class);
    target.mTvIgnore = Utils.findRequiredViewAsType(source, R.id.tv_ignore, "field 'mTvIgnore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rv_ignore, "field 'mRvIgnore' and method 'onClick'");
    target.mRvIgnore = Utils.castView(view, R.id.rv_ignore, "field 'mRvIgnore'", RippleView.class);
    rvIgnoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'mTvDone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rv_done, "field 'mRvDone' and method 'onClick'");
    target.mRvDone = Utils.castView(view, R.id.rv_done, "field 'mRvDone'", RippleView.class);
    rvDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layout, "field 'mLlLayout' and method 'onClick'");
    target.mLlLayout = Utils.castView(view, R.id.ll_layout, "field 'mLlLayout'", LinearLayout.class);
    llLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rv_back is routed to onViewClicked, not to the shared onClick switch.
    view = Utils.findRequiredView(source, R.id.rv_back, "field 'mRvBack' and method 'onViewClicked'");
    target.mRvBack = Utils.castView(view, R.id.rv_back, "field 'mRvBack'", RippleView.class);
    rvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvQuestion = null;
    target.mEtAnswer = null;
    target.mTvIgnore = null;
    target.mRvIgnore = null;
    target.mTvDone = null;
    target.mRvDone = null;
    target.mLlLayout = null;
    target.mRvBack = null;

    // Removing the listeners drops their references to the activity held by the anonymous classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rvIgnoreView.setOnClickListener(null);
    rvIgnoreView = null;
    rvDoneView.setOnClickListener(null);
    rvDoneView = null;
    llLayoutView.setOnClickListener(null);
    llLayoutView = null;
    rvBackView.setOnClickListener(null);
    rvBackView = null;
  }
}
