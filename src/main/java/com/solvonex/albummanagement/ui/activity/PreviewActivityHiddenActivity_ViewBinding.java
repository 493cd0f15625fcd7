/*
 * Binds the preview activity's view fields to views looked up by id, and clears them again. Each
 * lookup is required, so a missing view or one of the wrong type throws during binding and names
 * the field in the message. unbind nulls every bound field and then the target, so it may run only
 * once.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;

public class PreviewActivityHiddenActivity_ViewBinding implements Unbinder {
    private PreviewActivityHiddenActivity target;

    @UiThread
    public PreviewActivityHiddenActivity_ViewBinding(PreviewActivityHiddenActivity target) {
        // With no source view given, the ids are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewActivityHiddenActivity_ViewBinding(PreviewActivityHiddenActivity target, View source) {
        this.target = target;

        target.vpPreview = Utils.findRequiredViewAsType(source, R.id.vp_preview, "field 'vpPreview'", ViewPager.class);
        target.ivGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_global_title_left, "field 'ivGlobalTitleLeft'", ImageView.class);
        target.tvGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_global_title_left, "field 'tvGlobalTitleLeft'", TextView.class);
        target.flGlobalTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_global_title_left, "field 'flGlobalTitleLeft'", FrameLayout.class);
        target.ivGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_global_title_right, "field 'ivGlobalTitleRight'", ImageView.class);
        target.tvGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_global_title_right, "field 'tvGlobalTitleRight'", TextView.class);
        target.flGlobalTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_global_title_right, "field 'flGlobalTitleRight'", FrameLayout.class);
        target.tvGlobalTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_global_title_center, "field 'tvGlobalTitleCenter'", TextView.class);
        target.flPreviewShare = Utils.findRequiredViewAsType(source, R.id.fl_preview_share, "field 'flPreviewShare'", FrameLayout.class);
        target.flPreviewDelete = Utils.findRequiredViewAsType(source, R.id.fl_preview_delete, "field 'flPreviewDelete'", FrameLayout.class);
        target.llPreviewBottom = Utils.findRequiredViewAsType(source, R.id.ll_preview_bottom, "field 'llPreviewBottom'", LinearLayout.class);
        // topView is bound as a plain View, so it is looked up without a type check.
        target.topView = Utils.findRequiredView(source, R.id.include_preview_top, "field 'topView'");
        target.ivStartVideo = Utils.findRequiredViewAsType(source, R.id.iv_preview_start_video, "field 'ivStartVideo'", ImageView.class);
        target.ivPreviewFavorite = Utils.findRequiredViewAsType(source, R.id.iv_preview_favorite, "field 'ivPreviewFavorite'", ImageView.class);
        target.flPreviewFavorite = Utils.findRequiredViewAsType(source, R.id.fl_preview_favorite, "field 'flPreviewFavorite'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewActivityHiddenActivity target = this.target;
        // A second unbind finds target already null and throws, since the bindings were cleared by
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpPreview = null;
        target.ivGlobalTitleLeft = null;
        target.tvGlobalTitleLeft = null;
        target.flGlobalTitleLeft = null;
        target.ivGlobalTitleRight = null;
        target.tvGlobalTitleRight = null;
        target.flGlobalTitleRight = null;
        target.tvGlobalTitleCenter = null;
        target.flPreviewShare = null;
        target.flPreviewDelete = null;
        target.llPreviewBottom = null;
        target.topView = null;
        target.ivStartVideo = null;
        target.ivPreviewFavorite = null;
        target.flPreviewFavorite = null;
    }
}
