package com.solvonex.albummanagement.hidden;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * True when the point, in the view's local coordinates, lies within the view's bounds grown
     * by slop on every side (a negative slop shrinks them).
     */
    public static boolean pointInView(View view, float localX, float localY, float slop) {
        return localX >= -slop && localY >= -slop
                && localX < (view.getWidth() + slop)
                && localY < (view.getHeight() + slop);
    }
}
