package com.solvonex.albummanagement.view.photoview;

import android.view.MotionEvent;

/**
 * Receives the raw fling event pair, so implementations can test where the gesture started and
 * ended. Return true to mark the fling consumed.
 */
public interface OnSingleFlingListener {

    /**
     * A callback to receive a notification of fling
     * @param e1 The first down motion event that started the fling.
     * @param e2 The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY The velocityY velocity of this fling measured in pixels per second along the y axis.
     * @return true if the fling was handled, otherwise false.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY);

}
