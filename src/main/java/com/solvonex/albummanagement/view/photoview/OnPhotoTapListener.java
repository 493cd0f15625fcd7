package com.solvonex.albummanagement.view.photoview;

import android.widget.ImageView;

/**
 * 照片点击事件
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo.
     */
    public void onPhotoTap(ImageView view, float x, float y);
}
