package com.solvonex.albummanagement.hidden.view.screenview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Window-level container of the lock screen. In preview mode it shows the lock screen as a
 * preview and removes itself from the window manager when the preview is dismissed.
 */
public class ScreenLockViewFrameLayout extends FrameLayout {

    private final boolean mPreview;

    public ScreenLockViewFrameLayout(Context context, boolean preview) {
        super(context);
        mPreview = preview;
    }

    public ScreenLockViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = false;
    }

    public boolean isPreview() {
        return mPreview;
    }

    public void removeSelfForPreview() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            setVisibility(View.GONE);
            wm.removeViewImmediate(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
