package com.solvonex.albummanagement.corebase.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

/**
 * Binds a SeekBar as a fast-scroll thumb to a RecyclerView: scrolling the list moves the thumb,
 * and dragging the thumb jumps the list to the matching position.
 */
public class RecycleBindHelper {

    private RecycleBindHelper() {
    }

    /**
     * Does nothing while any argument is still null (views not bound or fragment not attached).
     */
    public static void bind(final SeekBar seekBar, final RecyclerView recyclerView, Activity activity) {
        if (seekBar == null || recyclerView == null || activity == null) {
            return;
        }
        final boolean[] tracking = {false};
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (tracking[0]) {
                    return;
                }
                int range = view.computeVerticalScrollRange() - view.computeVerticalScrollExtent();
                int offset = view.computeVerticalScrollOffset();
                seekBar.setProgress(range > 0 ? (int) ((long) offset * seekBar.getMax() / range) : 0);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!fromUser || recyclerView.getAdapter() == null || bar.getMax() <= 0) {
                    return;
                }
                int count = recyclerView.getAdapter().getItemCount();
                if (count == 0) {
                    return;
                }
                int position = (int) ((long) progress * (count - 1) / bar.getMax());
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
                } else {
                    recyclerView.scrollToPosition(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking[0] = true;
                recyclerView.stopScroll();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking[0] = false;
            }
        });
    }
}
