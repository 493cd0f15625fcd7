package com.solvonex.albummanagement.view.photoview;

import android.widget.ImageView;

/**
 * 照片外点击事件
 */
public interface OnOutsidePhotoTapListener {

	/**
	 * imageview外点击事件
	 */
	public void onOutsidePhotoTap(ImageView imageView);
}
