/*
 * Turns counter edges into callbacks across all activities: first creation, foreground when
 * started activities go from zero to one, and background when they fall back to zero. It must be
 * registered before any activity starts, or stops would drive the counts below their true values.
 */
package com.soltator.tmnoti.module;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class ActivityMonitor implements Application.ActivityLifecycleCallbacks {

    private OnMonitor mOnMonitor;
    /**
     * Started minus stopped. For example, A starts (1, foreground), B starts (2), A stops (1), B
     * stops (0, background).
     */
    private int mShowActivityNum;
    private int mCreateActivityNum;

    public ActivityMonitor(@NonNull OnMonitor onMonitor) {
        this.mOnMonitor = onMonitor;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        mCreateActivityNum++;
        // Fires again whenever the count returns to one, for example when a new activity is
        // created after every earlier one was destroyed.
        if (mCreateActivityNum == 1 && mOnMonitor != null) {
            mOnMonitor.onFirstActivityCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mShowActivityNum++;
        if (mShowActivityNum == 1 && mOnMonitor != null) {
            mOnMonitor.onAppInForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mShowActivityNum--;
        if (mShowActivityNum == 0 && mOnMonitor != null) {
            mOnMonitor.onAppInBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mCreateActivityNum--;
    }

    public boolean isAppInForeground() {
        return mShowActivityNum > 0;
    }

    public boolean isAppInBackground() {
        return mShowActivityNum <= 0;
    }

    public interface OnMonitor {

        void onFirstActivityCreate(Activity activity);

        void onAppInForeground();

        void onAppInBackground();
    }
}
