// Stand-in for com.litesuits.common.receiver.TimeReceiver (LiteCommon): time tick/change/zone broadcasts to a listener.
package com.litesuits.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class TimeReceiver extends BroadcastReceiver {

    private TimeListener timeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (timeListener == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_TIME_TICK.equals(action)) {
            timeListener.onTimeTick();
        } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
            timeListener.onTimeChanged();
        } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
            timeListener.onTimeZoneChanged();
        }
    }

    public void registerReceiver(Context context, TimeListener timeListener) {
        this.timeListener = timeListener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(this, filter);
    }

    public void unRegisterReceiver(Context context) {
        context.unregisterReceiver(this);
        timeListener = null;
    }

    public interface TimeListener {
        void onTimeZoneChanged();

        void onTimeChanged();

        void onTimeTick();
    }
}
