/*
 * Keeps two repeating alarm broadcasts scheduled and asks for permissions through Apputils each
 * time it is created or started. onCreate sets the alarms, and START_STICKY asks the system to
 * recreate the service after it is killed, which runs onCreate and sets them again.
 */
package com.solvonex.albummanagement.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solvonex.albummanagement.util.Apputils;

public class AutoShowService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Apputils.initPermission(this);
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sendAutoReceiver();
        sendGetCodeReceiver();
        Apputils.initPermission(this);
    }

    private void sendAutoReceiver(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent("android.albummanager.alarm.autoshow.action");
        // Both alarms use request code 0 but different actions, so they are separate
        // PendingIntents; FLAG_CANCEL_CURRENT replaces an earlier one with the same action, so
        // re-arming does not add a second alarm.
        PendingIntent pendIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The first broadcast fires at once, then every 1000 × 60 × 30 = 1,800,000 ms, that is 30
        // minutes; the getcode alarm below repeats hourly.
        if (alarmManager != null)
        //设置提醒的闹钟,RTC_WAKEUP可以唤醒手机，没有这个功能，只有等到手机唤醒时候才能出发。
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000*60*30, pendIntent);
    }

    private void sendGetCodeReceiver(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent("android.albummanager.alarm.getcode.action");
        PendingIntent pendIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (alarmManager != null)
        //设置提醒的闹钟,RTC_WAKEUP可以唤醒手机，没有这个功能，只有等到手机唤醒时候才能出发。
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000*60*60, pendIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
