/*
 * Connects the activity's @BindView fields to views in its layout and clears them again on unbind.
 * The one-argument constructor searches the window's decor view; the two-argument one searches any
 * root it is given. Each lookup throws if the id is missing or the view has another type.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.cloud.util.ProgressWheel;

public class ChooseImageMakeFilmFromFolderActivity_ViewBinding implements Unbinder {
    private ChooseImageMakeFilmFromFolderActivity target;

    @UiThread
    public ChooseImageMakeFilmFromFolderActivity_ViewBinding(ChooseImageMakeFilmFromFolderActivity target) {
        // Searches the whole window, so the layout must already be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseImageMakeFilmFromFolderActivity_ViewBinding(ChooseImageMakeFilmFromFolderActivity target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mRvCloudImages = Utils.findRequiredViewAsType(source, R.id.rv_cloud_images, "field 'mRvCloudImages'", RecyclerView.class);
        target.mTvSend2cloud = Utils.findRequiredViewAsType(source, R.id.tv_send2cloud, "field 'mTvSend2cloud'", TextView.class);
        target.mPwCloudImage = Utils.findRequiredViewAsType(source, R.id.pw_cloud_image, "field 'mPwCloudImage'", ProgressWheel.class);
        target.mTvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared first, so a second unbind throws. Every bound field is then nulled
        // so the activity no longer holds the views.
        ChooseImageMakeFilmFromFolderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mRvCloudImages = null;
        target.mTvSend2cloud = null;
        target.mPwCloudImage = null;
        target.mTvSelectAll = null;
        target.tvTitle = null;
    }
}
