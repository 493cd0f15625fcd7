package com.solvonex.albummanagement.view.photoview;

/**
 * 操作的回调
 */
interface OnGestureListener {

    /**
     * 拖拽
     */
    void onDrag(float dx,float dy);

    /**
     * 滑动
     */
    void onFling(float startX,float startY,float velocityX, float velocityY);

    /**
     * 缩放
     */
    void onScale(float scaleFactor,float focusX,float fousY);

}
