package com.solvonex.albummanagement.hidden.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation whose subclasses set view-property style values (translation) each frame and then
 * apply them with {@link #applyToTransformation(Transformation)}.
 */
public abstract class ViewPropertyAnimation extends Animation {

    protected int width;
    protected int height;
    protected float translationX;
    protected float translationY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    protected void applyToTransformation(Transformation t) {
        t.getMatrix().setTranslate(translationX, translationY);
    }
}
