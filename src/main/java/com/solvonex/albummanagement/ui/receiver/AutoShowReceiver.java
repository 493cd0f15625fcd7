/*
 * Broadcast receiver whose onReceive does nothing with any intent, so its delivery has no effect
 * in the app.
 */
package com.solvonex.albummanagement.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoShowReceiver extends BroadcastReceiver {

    public AutoShowReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
