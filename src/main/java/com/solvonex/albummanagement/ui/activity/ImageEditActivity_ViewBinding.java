/*
 * Connects the activity's view fields to the views in its layout and releases them again. The
 * one-argument constructor searches the window's decor view; the two-argument one finds each id
 * under source and assigns it with a type check, failing with the field's name when a view is
 * missing or of another class. unbind clears the target and each field, and a second call throws
 * IllegalStateException.
 */
package com.solvonex.albummanagement.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.view.LoadingView;
import com.solvonex.albummanagement.view.TouchImageView;
import com.xinlan.imageeditlibrary.editimage.view.StickerView;

public class ImageEditActivity_ViewBinding implements Unbinder {

    /**
     * The bound activity; unbind sets it to null, which marks this binding as released.
     */
    private ImageEditActivity target;

    @UiThread
    public ImageEditActivity_ViewBinding(ImageEditActivity target) {
        // Searches the whole window, so the layout must be set first; initView calls
        // setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageEditActivity_ViewBinding(ImageEditActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is absent or the view is
        // not of the stated class.
        target.mPvProcess = Utils.findRequiredViewAsType(source, R.id.pv_process, "field 'mPvProcess'", TouchImageView.class);
        target.mStickerView = Utils.findRequiredViewAsType(source, R.id.sticker_panel, "field 'mStickerView'", StickerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_image_process, "field 'mLoadingView'", LoadingView.class);
        target.mIvFrame = Utils.findRequiredViewAsType(source, R.id.iv_image_process_frame, "field 'mIvFrame'", ImageView.class);
        target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content,"field 'mFlContent'",FrameLayout.class);
        target.mRvImageEdit = Utils.findRequiredViewAsType(source, R.id.rv_image_edit,"field 'mRvImageEdit'", RecyclerView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back,"field 'mIvBack'", ImageView.class);
        target.mIvSave = Utils.findRequiredViewAsType(source,R.id.iv_save,"field 'mIvSave'",ImageView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source,R.id.tv_content,"field 'mTvContent'",TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        ImageEditActivity target = this.target;
        // Reached on a second unbind, after target has already been cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPvProcess = null;
        target.mStickerView = null;
        target.mLoadingView = null;
        target.mIvFrame = null;
        target.mFlContent = null;
        target.mRvImageEdit = null;
        target.mIvBack = null;
        target.mIvSave = null;
        target.mTvContent = null;
    }
}
