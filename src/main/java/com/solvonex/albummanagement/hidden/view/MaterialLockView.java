package com.solvonex.albummanagement.hidden.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.hidden.view.callback.OnValidatePasswordListener;
import com.solvonex.albummanagement.hidden.view.callback.PatternKeypad;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock. A finished pattern is handed to the {@link OnValidatePasswordListener} as the
 * string of its cell numbers ("1" top-left to "9" bottom-right, row by row), e.g. "1235".
 */
public class MaterialLockView extends View implements PatternKeypad {

    public enum DisplayMode {
        /**
         * The pattern drawn so far or accepted.
         */
        Correct,
        /**
         * The pattern was rejected: cells and path are drawn in the error colour.
         */
        Wrong
    }

    public interface OnPatternListener {
        /**
         * The first cell of a new pattern was reached.
         */
        void onPatternStart();
    }

    private static final int SIZE = 3;

    private final boolean[][] mSelected = new boolean[SIZE][SIZE];
    private final List<int[]> mPattern = new ArrayList<>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    protected int mRegularColor = 0xFF9E9E9E;
    protected int mPathColor;
    protected int mErrorColor = 0xFFF44336;

    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInStealthMode;
    private boolean mTactileFeedbackEnabled = true;
    private boolean mPatternInProgress;
    private float mInProgressX = -1;
    private float mInProgressY = -1;
    private float mCellWidth;
    private float mCellHeight;

    private OnValidatePasswordListener mOnValidatePasswordListener;
    private OnPatternListener mOnPatternListener;

    public MaterialLockView(Context context) {
        this(context, null);
    }

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPathColor = ContextCompat.getColor(context, R.color.colorAccent);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeJoin(Paint.Join.ROUND);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
        mPathPaint.setStrokeWidth(dp(4));
        mDotPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mOnPatternListener = listener;
    }

    @Override
    public void setOnValidatePasswordListener(OnValidatePasswordListener listener) {
        mOnValidatePasswordListener = listener;
    }

    @Override
    public void setInStealthMode(boolean enabled) {
        mInStealthMode = enabled;
        invalidate();
    }

    @Override
    public void setTactileFeedbackEnabled(boolean enabled) {
        mTactileFeedbackEnabled = enabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                mSelected[row][col] = false;
            }
        }
        mDisplayMode = DisplayMode.Correct;
        mPatternInProgress = false;
        invalidate();
    }

    @Override
    public void clear() {
        clearPattern();
    }

    /**
     * Shows the current pattern as wrong, shakes, and clears it when the shake ends.
     */
    @Override
    public void shakeAnimation() {
        setDisplayMode(DisplayMode.Wrong);
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setEnabled(true);
                clearPattern();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(shake);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defSize = (int) dp(280);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int w = wMode == MeasureSpec.UNSPECIFIED ? defSize : MeasureSpec.getSize(widthMeasureSpec);
        int h = hMode == MeasureSpec.UNSPECIFIED ? defSize : MeasureSpec.getSize(heightMeasureSpec);
        if (wMode != MeasureSpec.EXACTLY && hMode != MeasureSpec.EXACTLY) {
            w = h = Math.min(w, h);
        } else if (wMode == MeasureSpec.EXACTLY && hMode != MeasureSpec.EXACTLY) {
            h = Math.min(w, h);
        } else if (hMode == MeasureSpec.EXACTLY && wMode != MeasureSpec.EXACTLY) {
            w = Math.min(w, h);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCellWidth = (w - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
        mCellHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                mPatternInProgress = true;
                addCellAt(x, y);
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPatternInProgress) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    addCellAt(x, y);
                    mInProgressX = x;
                    mInProgressY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPatternInProgress) {
                    mPatternInProgress = false;
                    invalidate();
                    if (!mPattern.isEmpty()) {
                        if (mOnValidatePasswordListener != null) {
                            mOnValidatePasswordListener.onValidatePassword(patternToString());
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    private void addCellAt(float x, float y) {
        int row = hitIndex(y - getPaddingTop(), mCellHeight);
        int col = hitIndex(x - getPaddingLeft(), mCellWidth);
        if (row < 0 || col < 0 || mSelected[row][col]) {
            return;
        }
        if (!mPattern.isEmpty()) {
            // A straight jump over a free middle cell (e.g. 1 -> 3) selects that cell too.
            int[] last = mPattern.get(mPattern.size() - 1);
            int dRow = row - last[0];
            int dCol = col - last[1];
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dCol) == 2 || dCol == 0)) {
                int midRow = last[0] + dRow / 2;
                int midCol = last[1] + dCol / 2;
                if (!mSelected[midRow][midCol]) {
                    selectCell(midRow, midCol);
                }
            }
        }
        selectCell(row, col);
    }

    private void selectCell(int row, int col) {
        if (mPattern.isEmpty() && mOnPatternListener != null) {
            mOnPatternListener.onPatternStart();
        }
        mSelected[row][col] = true;
        mPattern.add(new int[]{row, col});
        if (mTactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    /**
     * Index of the cell whose hit area (the middle 70% of the cell) contains pos, or -1.
     */
    private int hitIndex(float pos, float cellSize) {
        float hitSize = cellSize * 0.7f;
        for (int i = 0; i < SIZE; i++) {
            float start = i * cellSize + (cellSize - hitSize) / 2f;
            if (pos >= start && pos <= start + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private String patternToString() {
        StringBuilder sb = new StringBuilder();
        for (int[] cell : mPattern) {
            sb.append(cell[0] * SIZE + cell[1] + 1);
        }
        return sb.toString();
    }

    private float centerX(int col) {
        return getPaddingLeft() + col * mCellWidth + mCellWidth / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * mCellHeight + mCellHeight / 2f;
    }

    protected float getCellSize() {
        return Math.min(mCellWidth, mCellHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean showPattern = !mInStealthMode || mDisplayMode == DisplayMode.Wrong;

        if (showPattern && !mPattern.isEmpty()) {
            mPathPaint.setColor(mDisplayMode == DisplayMode.Wrong ? mErrorColor : mPathColor);
            mPath.rewind();
            for (int i = 0; i < mPattern.size(); i++) {
                int[] cell = mPattern.get(i);
                if (i == 0) {
                    mPath.moveTo(centerX(cell[1]), centerY(cell[0]));
                } else {
                    mPath.lineTo(centerX(cell[1]), centerY(cell[0]));
                }
            }
            if (mPatternInProgress) {
                mPath.lineTo(mInProgressX, mInProgressY);
            }
            canvas.drawPath(mPath, mPathPaint);
        }

        for (int row = 0; row < SIZE; row++) {
            for (int col = 0; col < SIZE; col++) {
                drawCell(canvas, centerX(col), centerY(row), showPattern && mSelected[row][col]);
            }
        }
    }

    /**
     * Draws one cell centred on (cx, cy); selected cells get a larger dot and a ring.
     */
    protected void drawCell(Canvas canvas, float cx, float cy, boolean selected) {
        if (selected) {
            int color = mDisplayMode == DisplayMode.Wrong ? mErrorColor : mPathColor;
            mDotPaint.setStyle(Paint.Style.FILL);
            mDotPaint.setColor(color);
            canvas.drawCircle(cx, cy, dp(8), mDotPaint);
            mDotPaint.setStyle(Paint.Style.STROKE);
            mDotPaint.setStrokeWidth(dp(2));
            canvas.drawCircle(cx, cy, getCellSize() * 0.3f, mDotPaint);
        } else {
            mDotPaint.setStyle(Paint.Style.FILL);
            mDotPaint.setColor(mRegularColor);
            canvas.drawCircle(cx, cy, dp(5), mDotPaint);
        }
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
