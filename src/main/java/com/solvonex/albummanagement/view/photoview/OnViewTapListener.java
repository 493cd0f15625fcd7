/*
 * Single-method callback receiving the tapped view and the tap's x and y.
 */
package com.solvonex.albummanagement.view.photoview;

import android.view.View;

/**
 * View点击事件
 *
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x,float y);
}
