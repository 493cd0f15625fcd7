/*
 * Single-method callback receiving the horizontal and vertical drag deltas dx and dy.
 */
package com.solvonex.albummanagement.view.photoview;

/**
 * View拖拽事件
 */
public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
