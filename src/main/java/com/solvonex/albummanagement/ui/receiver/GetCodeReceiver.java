/*
 * Receiver that starts CodeService through Apputils.startMyService whenever it gets a broadcast,
 * whatever the action or extras.
 */
package com.solvonex.albummanagement.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvonex.albummanagement.service.CodeService;
import com.solvonex.albummanagement.util.Apputils;

public class GetCodeReceiver extends BroadcastReceiver {

    public GetCodeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read, so this check only skips a null delivery.
        if(intent!=null) {
            Apputils.startMyService(context, new Intent(context, CodeService.class));
        }
    }
}
