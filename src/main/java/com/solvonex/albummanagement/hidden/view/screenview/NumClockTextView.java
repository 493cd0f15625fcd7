package com.solvonex.albummanagement.hidden.view.screenview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One clock digit. A changed digit slides in from above unless it is set immediately.
 */
public class NumClockTextView extends TextView {

    private static final long ANIM_DURATION = 300;

    private int mNum = -1;

    public NumClockTextView(Context context) {
        super(context);
    }

    public NumClockTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param num         the digit to show
     * @param immediately true to replace the text at once, false to animate a change
     */
    public void setNumText(int num, boolean immediately) {
        boolean changed = num != mNum;
        mNum = num;
        setText(String.valueOf(num));
        if (!immediately && changed) {
            animate().cancel();
            setAlpha(0f);
            setTranslationY(-getHeight() / 2f);
            animate().alpha(1f).translationY(0f).setDuration(ANIM_DURATION).start();
        }
    }
}
