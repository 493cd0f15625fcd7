/*
 * Looks up StickerFragment's fields by id in the source view and assigns them. Clicks on the two
 * title rows go through a debouncing listener to target.onClick. unbind nulls those fields and
 * detaches the listeners again.
 */
package com.solvonex.albummanagement.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class StickerFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses it to detect a second call.
   */
  private StickerFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewStartTitle;

  private View viewEndTitle;

  @UiThread
  public StickerFragment_ViewBinding(final StickerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another class. The quoted
    // text names the field in that error.
    target.typeList = Utils.findRequiredViewAsType(source, R.id.stickers_type_list, "field 'typeList'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mTvEndTitle = Utils.findRequiredViewAsType(source, R.id.tv_end_title, "field 'mTvEndTitle'", TextView.class);
    target.mEtEndTitle = Utils.findRequiredViewAsType(source, R.id.et_end_title, "field 'mEtEndTitle'", EditText.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_start_title, "field 'mLlStartTitle' and method 'onClick'");
    target.mLlStartTitle = Utils.castView(view, R.id.ll_start_title, "field 'mLlStartTitle'", LinearLayout.class);
    viewStartTitle = view;
    // The debouncing listener ignores a click that follows another before the main thread has
    // re-enabled clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_end_title, "field 'mLlEndTitle' and method 'onClick'");
    target.mLlEndTitle = Utils.castView(view, R.id.ll_end_title, "field 'mLlEndTitle'", LinearLayout.class);
    viewEndTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerFragment target = this.target;
    // A second unbind throws, because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeList = null;
    target.mTvTitle = null;
    target.mEtTitle = null;
    target.mTvEndTitle = null;
    target.mEtEndTitle = null;
    target.mLlTitle = null;
    target.mLlStartTitle = null;
    target.mLlEndTitle = null;

    // Removing the listeners stops the views from keeping a path back to the fragment.
    viewStartTitle.setOnClickListener(null);
    viewStartTitle = null;
    viewEndTitle.setOnClickListener(null);
    viewEndTitle = null;
  }
}
