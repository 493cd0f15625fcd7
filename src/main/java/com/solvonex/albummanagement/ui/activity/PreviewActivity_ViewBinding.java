/*
 * Looks up fourteen views in the activity's layout by resource id, assigns each to the matching
 * field of a PreviewActivity, and sets those fields back to null when unbound. The one-argument
 * constructor searches the window's decor view, so setContentView must already have run. unbind is
 * meant to be called once; afterwards the binder keeps no reference to the activity.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    // Delegates with the decor view as the search root; it contains the whole inflated content
    // layout, so every id placed there by setContentView can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view is not of the given class. A layout edit that drops or retypes any of these ids
    // therefore fails at bind time, not at first use.
    target.vpPreview = Utils.findRequiredViewAsType(source, R.id.vp_preview, "field 'vpPreview'", ViewPager.class);
    target.flPreviewShare = Utils.findRequiredViewAsType(source, R.id.fl_preview_share, "field 'flPreviewShare'", LinearLayout.class);
    target.flPreviewDelete = Utils.findRequiredViewAsType(source, R.id.fl_preview_delete, "field 'flPreviewDelete'", LinearLayout.class);
    target.llPreviewBottom = Utils.findRequiredViewAsType(source, R.id.ll_preview_bottom, "field 'llPreviewBottom'", LinearLayout.class);
    target.ivStartVideo = Utils.findRequiredViewAsType(source, R.id.iv_preview_start_video, "field 'ivStartVideo'", ImageView.class);
    target.ivPreviewFavorite = Utils.findRequiredViewAsType(source, R.id.iv_preview_favorite, "field 'ivPreviewFavorite'", ImageView.class);
    target.flPreviewFavorite = Utils.findRequiredViewAsType(source, R.id.fl_preview_favorite, "field 'flPreviewFavorite'", LinearLayout.class);
    target.ivPreviewImageProcess = Utils.findRequiredViewAsType(source, R.id.iv_preview_image_process, "field 'ivPreviewImageProcess'", ImageView.class);
    target.flPreviewImageProcess = Utils.findRequiredViewAsType(source, R.id.fl_preview_image_process, "field 'flPreviewImageProcess'", LinearLayout.class);
    target.mRlPreviewTop = Utils.findRequiredViewAsType(source, R.id.rl_preview_top, "field 'mRlPreviewTop'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mIvCloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud, "field 'mIvCloud'", ImageView.class);
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy and nulling the field before clearing means a second call throws
    // IllegalStateException instead of repeating the work. Clearing the fields stops them from
    // keeping the old view tree reachable.
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPreview = null;
    target.flPreviewShare = null;
    target.flPreviewDelete = null;
    target.llPreviewBottom = null;
    target.ivStartVideo = null;
    target.ivPreviewFavorite = null;
    target.flPreviewFavorite = null;
    target.ivPreviewImageProcess = null;
    target.flPreviewImageProcess = null;
    target.mRlPreviewTop = null;
    target.mIvBack = null;
    target.mIvCloud = null;
    target.mIvMore = null;
    target.mTvName = null;
  }
}
