package com.solvonex.albummanagement.hidden.view.screenview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a translucent circle around the point where a forwarded gesture started; its radius
 * follows the finger's distance from that point until the gesture ends.
 */
public class CircleView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x66FFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Receives a touch event forwarded from another view; coordinates are taken as this view's.
     */
    public void sendTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCenterX = event.getX();
                mCenterY = event.getY();
                mRadius = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mRadius = (float) Math.hypot(event.getX() - mCenterX, event.getY() - mCenterY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRadius = 0;
                break;
            default:
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRadius > 0) {
            canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
        }
    }
}
