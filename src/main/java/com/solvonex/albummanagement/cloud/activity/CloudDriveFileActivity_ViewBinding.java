/*
 * Binds CloudDriveFileActivity's view fields to views found by id in a source view, and sets them
 * back to null on unbind. The one-argument constructor uses the activity window's decor view as
 * the source, so it needs the content view to be set already. Each lookup is a required one, so a
 * missing id or a wrong view type fails while binding. Clearing target in unbind makes a second
 * unbind call throw.
 */
package com.solvonex.albummanagement.cloud.activity;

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

public class CloudDriveFileActivity_ViewBinding implements Unbinder {
  private CloudDriveFileActivity target;

  @UiThread
  public CloudDriveFileActivity_ViewBinding(CloudDriveFileActivity target) {
    // The decor view holds the layout set by setContentView, so the lookups below need that call
    // made first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudDriveFileActivity_ViewBinding(CloudDriveFileActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.bottom_item = Utils.findRequiredViewAsType(source, R.id.bottom_item, "field 'bottom_item'", LinearLayout.class);
    target.select_all_layout = Utils.findRequiredViewAsType(source, R.id.all_select_layout, "field 'select_all_layout'", RelativeLayout.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
    target.select_all = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'select_all'", ImageView.class);
    target.nofile = Utils.findRequiredViewAsType(source, R.id.nofile, "field 'nofile'", LinearLayout.class);
    // shadow is bound as a plain View, so no type check is made on it.
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.delete_btn = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudDriveFileActivity target = this.target;
    // target is null only after an earlier unbind, which is why a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.back = null;
    target.title = null;
    target.bottom_item = null;
    target.select_all_layout = null;
    target.size = null;
    target.select_all = null;
    target.nofile = null;
    target.shadow = null;
    target.delete_btn = null;
  }
}
