/*
 * Fills ten view fields of a CloudDriverListActivity from its layout by id, with each view
 * required and cast to the field's type. unbind sets them all back to null. No click listeners are
 * registered here, so the activity must attach its own. A second unbind throws, because target is
 * cleared on the first.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class CloudDriverListActivity_ViewBinding implements Unbinder {
  private CloudDriverListActivity target;

  @UiThread
  public CloudDriverListActivity_ViewBinding(CloudDriverListActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudDriverListActivity_ViewBinding(CloudDriverListActivity target, View source) {
    this.target = target;

    // The id rv_no_date is bound to mRlNoDate as a RelativeLayout; if the view with that id has
    // another type, the cast throws.
    target.mRlNoDate = Utils.findRequiredViewAsType(source, R.id.rv_no_date, "field 'mRlNoDate'", RelativeLayout.class);
    target.mRvCloudList = Utils.findRequiredViewAsType(source, R.id.rv_cloud_list, "field 'mRvCloudList'", RecyclerView.class);
    target.mIvAddPhoto = Utils.findRequiredViewAsType(source, R.id.iv_add_photo, "field 'mIvAddPhoto'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mBtnAddHidden = Utils.findRequiredViewAsType(source, R.id.btn_add_hidden, "field 'mBtnAddHidden'", Button.class);
    target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottom_layout'", LinearLayout.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", LinearLayout.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LinearLayout.class);
    // The field selectAll takes the view with id select_all_tv, so the field name and the layout
    // id differ.
    target.selectAll = Utils.findRequiredViewAsType(source, R.id.select_all_tv, "field 'selectAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudDriverListActivity target = this.target;
    // target is null only after an earlier unbind, so this rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlNoDate = null;
    target.mRvCloudList = null;
    target.mIvAddPhoto = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mBtnAddHidden = null;
    target.bottom_layout = null;
    target.delete = null;
    target.share = null;
    target.selectAll = null;
  }
}
