package com.solvonex.albummanagement.hidden.view.screenview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Centre page of the lock-screen pager: the hour above the minutes. In preview mode a tap closes
 * the preview.
 */
public class ScreenCenterView1 extends FrameLayout implements View.OnClickListener {

    private final ScreenViewpager mViewPager;

    public ScreenCenterView1(Context context, ScreenViewpager viewPager) {
        super(context);
        mViewPager = viewPager;

        LinearLayout clock = new LinearLayout(context);
        clock.setOrientation(LinearLayout.VERTICAL);
        clock.setGravity(Gravity.CENTER_HORIZONTAL);
        clock.addView(new HourClockView(context), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        clock.addView(new MinutesClockView(context), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(clock, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mViewPager.isPreview()) {
            mViewPager.removeSelfForPreview();
        }
    }
}
