/*
 * Slides content by its own width or height as an animation built on ViewPropertyAnimation. create
 * picks a private vertical or horizontal subclass from the direction. On each frame the subclass
 * turns interpolatedTime into translationX or translationY, then calls super.applyTransformation
 * and applyToTransformation(t). Without reverse the motion runs from rest to a full offset in the
 * named direction; with reverse it runs from the opposite offset back to rest.
 */
package com.solvonex.albummanagement.hidden.animation;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.animation.Transformation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MoveAnimation extends ViewPropertyAnimation {
    public static final int UP = 1;
    public static final int DOWN = UP + 1;
    public static final int LEFT = DOWN + 1;
    public static final int RIGHT = LEFT + 1;

    @IntDef({UP, DOWN, LEFT, RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    @interface Direction {
    }

    @NonNull
    public static MoveAnimation create(@Direction int direction, boolean reverse, long durationMillis) {
        // Only UP and DOWN build a vertical animation; LEFT, RIGHT and any other int become
        // horizontal.
        switch (direction) {
            case UP:
            case DOWN:
                return new VerticalMoveAnimation(direction, reverse, durationMillis);
            case LEFT:
            case RIGHT:
            default:
                return new HorizontalMoveAnimation(direction, reverse, durationMillis);
        }
    }

    protected final
    @Direction
    int direction;

    protected final boolean reverse;

    /**
     * A private constructor limits construction to create through the nested subclasses; the
     * duration is fixed here.
     */
    private MoveAnimation(@Direction int direction, boolean reverse, long durationMillis) {
        this.direction = direction;
        this.reverse = reverse;
        setDuration(durationMillis);
    }

    private static class HorizontalMoveAnimation extends MoveAnimation {

        private HorizontalMoveAnimation(@Direction int direction, boolean reverse, long durationMillis) {
            super(direction, reverse, durationMillis);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // For example, RIGHT without reverse at 0.5 gives progress -0.5 and translationX
            // +0.5×width; LEFT with reverse at 0 gives progress -1 and translationX +width, ending
            // at 0.
            float progress = reverse ? interpolatedTime - 1.0f : interpolatedTime;
            progress = direction == RIGHT ? progress * -1.0f : progress;
            translationX = -progress * width;
            // The translation is set before these calls so they see this frame's value.
            super.applyTransformation(interpolatedTime, t);
            applyToTransformation(t);
        }
    }

    private static class VerticalMoveAnimation extends MoveAnimation {

        private VerticalMoveAnimation(@Direction int direction, boolean reverse, long durationMillis) {
            super(direction, reverse, durationMillis);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float progress = reverse ? interpolatedTime - 1.0f : interpolatedTime;
            progress = direction == DOWN ? progress * -1.0f : progress;
            // For example, UP with reverse at 0 gives +height, easing to 0 at 1; DOWN without
            // reverse moves from 0 to +height.
            translationY = -progress * height;
            super.applyTransformation(interpolatedTime, t);
            applyToTransformation(t);
        }
    }
}
