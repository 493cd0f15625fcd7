package com.solvonex.albummanagement.corebase.view;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.widget.SeekBar;

/**
 * Binds a SeekBar as a fast-scroll thumb to a NestedScrollView: scrolling moves the thumb, and
 * dragging the thumb scrolls the view to the matching offset. Binding again replaces the
 * listeners.
 */
public class ScrollBindHelper {

    private ScrollBindHelper() {
    }

    /**
     * Does nothing while any argument is still null (views not bound or fragment not attached).
     */
    public static void bind(final SeekBar seekBar, final NestedScrollView scrollView, Activity activity) {
        if (seekBar == null || scrollView == null || activity == null) {
            return;
        }
        final boolean[] tracking = {false};
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (tracking[0]) {
                    return;
                }
                int range = scrollRange(v);
                seekBar.setProgress(range > 0 ? (int) ((long) scrollY * seekBar.getMax() / range) : 0);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!fromUser || bar.getMax() <= 0) {
                    return;
                }
                int range = scrollRange(scrollView);
                scrollView.scrollTo(scrollView.getScrollX(), (int) ((long) progress * range / bar.getMax()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking[0] = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking[0] = false;
            }
        });
    }

    private static int scrollRange(NestedScrollView scrollView) {
        if (scrollView.getChildCount() == 0) {
            return 0;
        }
        int childHeight = scrollView.getChildAt(0).getHeight();
        return Math.max(0, childHeight - (scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom()));
    }
}
