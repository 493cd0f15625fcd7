package com.solvonex.albummanagement.hidden.view.callback;

/**
 * 触摸开始的监听接口
 */
public interface OnTouchStartListener {
    /**
     * 触摸开始
     */
    void onTouchStart();
}
