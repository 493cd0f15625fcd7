package com.solvonex.albummanagement.hidden.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.hidden.view.callback.NumberKeypad;
import com.solvonex.albummanagement.hidden.view.callback.OnValidatePasswordListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Number keypad: a row of dots for the digits entered so far over the keys 1-9, 0 and delete.
 * Every key press hands the digits entered so far to the {@link OnValidatePasswordListener}.
 */
public class NumberKeypadView extends LinearLayout implements NumberKeypad, View.OnClickListener {

    private final List<TextView> mNumberKeys = new ArrayList<>();
    private final StringBuilder mPassword = new StringBuilder();
    private final TextView mDots;
    private boolean mTactileFeedbackEnabled = true;
    private OnValidatePasswordListener mOnValidatePasswordListener;

    public NumberKeypadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mDots = new TextView(context);
        mDots.setGravity(Gravity.CENTER);
        mDots.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER);
            for (int col = 0; col < 3; col++) {
                TextView key = new TextView(context);
                key.setGravity(Gravity.CENTER);
                // sizes are set in onMeasure
                line.addView(key, new LayoutParams(0, 0));
                if (row == 3 && col == 0) {
                    key.setVisibility(INVISIBLE);
                    continue;
                }
                GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.OVAL);
                background.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                key.setBackground(background);
                key.setTextColor(ContextCompat.getColor(context, R.color.white));
                key.setOnClickListener(this);
                if (row == 3 && col == 2) {
                    key.setText(R.string.delete);
                } else {
                    mNumberKeys.add(key);
                }
            }
            addView(line);
        }
        shuffleKeyNumber(false);
    }

    /**
     * Dots and keys at full size (64 dp keys), or smaller on a short screen, so the whole keypad fits in the room below
     * the lock screen's title.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float scale = 1f;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            scale = Math.min(1f, MeasureSpec.getSize(heightMeasureSpec) / (float) dp(64 + 4 * (64 + 12)));
        }
        mDots.setMinHeight((int) (dp(64) * scale));
        mDots.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28 * scale);
        for (int row = 1; row < getChildCount(); row++) {
            LinearLayout line = (LinearLayout) getChildAt(row);
            for (int col = 0; col < line.getChildCount(); col++) {
                TextView key = (TextView) line.getChildAt(col);
                LayoutParams params = (LayoutParams) key.getLayoutParams();
                params.width = params.height = (int) (dp(64) * scale);
                params.setMargins((int) (dp(12) * scale), (int) (dp(6) * scale), (int) (dp(12) * scale), (int) (dp(6) * scale));
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, (row == 4 && col == 2 ? 12 : 24) * scale);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        if (mTactileFeedbackEnabled) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (mNumberKeys.contains(v)) {
            mPassword.append(((TextView) v).getText());
        } else if (mPassword.length() > 0) {
            mPassword.deleteCharAt(mPassword.length() - 1);
        } else {
            return;
        }
        showDots();
        if (mOnValidatePasswordListener != null) {
            mOnValidatePasswordListener.onValidatePassword(mPassword.toString());
        }
    }

    private void showDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < mPassword.length(); i++) {
            dots.append('\u25CF');
        }
        mDots.setText(dots);
    }

    /**
     * Keys in the order 1-9 then 0, or in a random order.
     */
    @Override
    public void shuffleKeyNumber(boolean shuffleKeyNumber) {
        List<String> numbers = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            numbers.add(String.valueOf(i % 10));
        }
        if (shuffleKeyNumber) {
            Collections.shuffle(numbers);
        }
        for (int i = 0; i < mNumberKeys.size(); i++) {
            mNumberKeys.get(i).setText(numbers.get(i));
        }
    }

    @Override
    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mTactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    @Override
    public void clear() {
        mPassword.setLength(0);
        showDots();
    }

    /**
     * Shakes the dots and clears the entered digits.
     */
    @Override
    public void shakeAnimation() {
        mDots.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        clear();
    }

    @Override
    public void setOnValidatePasswordListener(OnValidatePasswordListener listener) {
        mOnValidatePasswordListener = listener;
    }
}
