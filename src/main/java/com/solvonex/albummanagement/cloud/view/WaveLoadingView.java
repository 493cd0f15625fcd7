package com.solvonex.albummanagement.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge filled with a moving wave up to the current percent (0 to 100).
 */
public class WaveLoadingView extends View {
    private static final float WAVE_SPEED_PER_MS = 0.004f;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private int percent;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wavePaint.setColor(Color.parseColor("#5588FF"));
        wavePaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.parseColor("#5588FF"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
    }

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float radius = Math.min(width, height) / 2f - borderPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float cx = width / 2f;
        float cy = height / 2f;

        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);

        float waterLevel = cy + radius - 2 * radius * percent / 100f;
        float amplitude = radius * 0.08f;
        float phase = SystemClock.uptimeMillis() * WAVE_SPEED_PER_MS;
        float left = cx - radius;
        float right = cx + radius;
        wavePath.reset();
        wavePath.moveTo(left, cy + radius);
        for (float x = left; x <= right; x += 4) {
            float y = waterLevel + amplitude * (float) Math.sin((x - left) / radius * Math.PI + phase);
            wavePath.lineTo(x, y);
        }
        wavePath.lineTo(right, cy + radius);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        canvas.drawCircle(cx, cy, radius, borderPaint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
