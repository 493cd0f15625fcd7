package com.solvonex.albummanagement.hidden.view.screenview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.solvonex.albummanagement.hidden.view.MaterialLockView;

/**
 * Pattern lock drawn with a lock-screen theme: each cell shows the theme's normal or selected
 * image, and the path uses the theme's colour and width.
 */
public class ModeLockPatternView extends MaterialLockView {

    private Drawable mNormalDrawable;
    private Drawable mSelectedDrawable;

    public ModeLockPatternView(Context context) {
        super(context);
    }

    public ModeLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalDrawable(Drawable drawable) {
        mNormalDrawable = drawable;
        invalidate();
    }

    public void setSelectedDrawable(Drawable drawable) {
        mSelectedDrawable = drawable;
        invalidate();
    }

    public void setPathColor(int color) {
        mPathColor = color;
        invalidate();
    }

    /**
     * Path stroke width in pixels.
     */
    public void setPathSize(int size) {
        mPathPaint.setStrokeWidth(size);
        invalidate();
    }

    @Override
    protected void drawCell(Canvas canvas, float cx, float cy, boolean selected) {
        Drawable drawable = selected ? mSelectedDrawable : mNormalDrawable;
        if (drawable == null) {
            super.drawCell(canvas, cx, cy, selected);
            return;
        }
        int half = (int) (getCellSize() * 0.4f);
        drawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
        drawable.draw(canvas);
    }
}
