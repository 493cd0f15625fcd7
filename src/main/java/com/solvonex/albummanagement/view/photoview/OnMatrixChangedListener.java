/*
 * Single-method callback that is handed a RectF describing the displayed image.
 */
package com.solvonex.albummanagement.view.photoview;

import android.graphics.RectF;

/**
 * 图片显示矩阵回调
 */

public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
