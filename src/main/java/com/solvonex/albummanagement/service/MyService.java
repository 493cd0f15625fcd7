/*
 * Runs a sticky background service that listens for time and screen broadcasts through
 * TimeReceiver and ScreenReceiver. Each start registers a receiver only if none is held, and
 * onDestroy unregisters and clears both. On a time tick, the text from TimeUntil.getNowTimeOnHHmm
 * is cut down to its minute number and tested for evenness.
 */
package com.solvonex.albummanagement.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.litesuits.common.receiver.ScreenReceiver;
import com.litesuits.common.receiver.TimeReceiver;
import com.litesuits.common.utils.NumberUtil;
import com.solvonex.albummanagement.hidden.TimeUntil;
import com.solvonex.albummanagement.util.Apputils;

public class MyService extends Service implements ScreenReceiver.ScreenListener, TimeReceiver.TimeListener {

    private TimeReceiver mReceiver;

    private ScreenReceiver mScreenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both fields start null so that the first onStartCommand registers both receivers.
        mReceiver = null;
        mScreenReceiver = null;
        Apputils.initPermission(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        initReceiver();
        // START_STICKY asks the system to recreate the service after killing it; the new start
        // registers the receivers again.
        return START_STICKY;
    }

    private void initReceiver() {
        // init TimeReceiver and ScreenReceiver
        if (mReceiver == null) {
            mReceiver = new TimeReceiver();
            mReceiver.registerReceiver(this, this);
        }
        if (mScreenReceiver == null) {
            mScreenReceiver = new ScreenReceiver();
            mScreenReceiver.registerScreenReceiver(this, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each field is cleared after unregistering, so a receiver is never unregistered twice.
        if (mReceiver != null) {
            mReceiver.unRegisterReceiver(this);
            mReceiver = null;
        }
        if (mScreenReceiver != null) {
            mScreenReceiver.unRegisterScreenReceiver(this);
            mScreenReceiver = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public void onTimeZoneChanged() {

    }

    @Override
    public void onTimeChanged() {

    }

    @Override
    public void onTimeTick() {
        // For example, "14:07" gives "7" and time 7, and "14:00" gives "", which falls back to 0.
        String minutes = convertTime(TimeUntil.getNowTimeOnHHmm());
        int time = !TextUtils.isEmpty(minutes) ? NumberUtil.convertToint(minutes, 0) : 0;
        if (time % 2 == 0) {
        }
    }

    private String convertTime(String time) {
        String convertTime = "0";
        // Null or empty input gives "0".
        if (TextUtils.isEmpty(time)) {
            return convertTime;
        } else {
            // Keeps everything after the first three characters, so the input must be at least
            // three characters long; when that part starts with 0, every 0 in it is removed: "07"
            // becomes "7" and "00" becomes "".
            convertTime = time.substring(3, time.length());
            if (convertTime.startsWith("0")) {
                convertTime = convertTime.replace("0", "");
            }
        }
        return convertTime;
    }

    @Override
    public void screenOn() {
    }

    @Override
    public void screenOff() {

    }
}
