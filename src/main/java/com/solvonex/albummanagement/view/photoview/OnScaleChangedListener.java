package com.solvonex.albummanagement.view.photoview;

/**
 * 缩放变化
 */
public interface OnScaleChangedListener {

	/**
	 * 图片缩放变化
	 */
	public void onScaleChange(float scaleFactor, float focusX, float focusY);
}
