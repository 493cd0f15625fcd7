// Stand-in for com.litesuits.common.receiver.ScreenReceiver (LiteCommon): screen on/off broadcasts to a listener.
package com.litesuits.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenReceiver extends BroadcastReceiver {

    private ScreenListener screenListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (screenListener == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenListener.screenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenListener.screenOff();
        }
    }

    public void registerScreenReceiver(Context context, ScreenListener screenListener) {
        this.screenListener = screenListener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(this, filter);
    }

    public void unRegisterScreenReceiver(Context context) {
        context.unregisterReceiver(this);
        screenListener = null;
    }

    public interface ScreenListener {
        void screenOn();

        void screenOff();
    }
}
