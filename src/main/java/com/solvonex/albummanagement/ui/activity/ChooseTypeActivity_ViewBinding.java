/*
 * Connects ChooseTypeActivity's annotated fields and click handler to views in its layout, and
 * undoes that on unbind. The constructor looks up the toolbar, grid and count text by id and
 * routes clicks on the back and clean views to onViewClicked. unbind sets those fields back to
 * null and removes the listeners.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class ChooseTypeActivity_ViewBinding implements Unbinder {
  private ChooseTypeActivity target;

  private View viewBackChoose;

  private View viewButtonClean;

  @UiThread
  public ChooseTypeActivity_ViewBinding(ChooseTypeActivity target) {
    // The one-argument form binds against the window's decor view, so it must run after
    // setContentView has installed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTypeActivity_ViewBinding(final ChooseTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout mismatch surfaces at bind time instead of later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rvClean = Utils.findRequiredViewAsType(source, R.id.rv_clean, "field 'rvClean'", RecyclerView.class);
    target.countSelect = Utils.findRequiredViewAsType(source, R.id.count_select, "field 'countSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_choose, "method 'onViewClicked'");
    viewBackChoose = view;
    // DebouncingOnClickListener drops further clicks that arrive too soon after one it has already
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clean, "method 'onViewClicked'");
    viewButtonClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTypeActivity target = this.target;
    // Clearing target makes a second unbind throw, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvClean = null;
    target.countSelect = null;

    viewBackChoose.setOnClickListener(null);
    viewBackChoose = null;
    viewButtonClean.setOnClickListener(null);
    viewButtonClean = null;
  }
}
