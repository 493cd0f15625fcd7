/*
 * Connects a BackUpHolder to the views of its inflated row. The constructor looks up four ids
 * under the given source view and stores them in the holder's fields, and throws if an id is
 * absent or has the wrong view type. unbind() drops its own reference to the holder first and then
 * nulls the four fields, so it can run only once per binding.
 */
package com.solvonex.albummanagement.ui.adpter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class PhotoMainAdapter$BackUpHolder_ViewBinding implements Unbinder {
  private PhotoMainAdapter.BackUpHolder target;

  @UiThread
  public PhotoMainAdapter$BackUpHolder_ViewBinding(PhotoMainAdapter.BackUpHolder target,
      View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvBackup = Utils.findRequiredViewAsType(source, R.id.tv_backup, "field 'mTvBackup'", TextView.class);
    // mViewBack is looked up as a plain View, so no type check is applied to it, unlike the other
    // three.
    target.mViewBack = Utils.findRequiredView(source, R.id.view_back, "field 'mViewBack'");
    target.mCvBackup = Utils.findRequiredViewAsType(source, R.id.cv_backup, "field 'mCvBackup'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoMainAdapter.BackUpHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvBackup = null;
    target.mViewBack = null;
    target.mCvBackup = null;
  }
}
