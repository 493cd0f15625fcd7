package com.solvonex.albummanagement.animator;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

/**
 * Implement this interface to control the add and remove animations
 * of your RecyclerView items.
 */
public interface AnimateViewHolder {

    /**
     * Each item animation has a pre step and an animate step. The animate step receives the
     * listener for the animation it starts.
     */
    public void preAnimateAddImpl(RecyclerView.ViewHolder holder);

    public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder);

    public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
