package com.solvonex.albummanagement.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Starting the background services, which run in the foreground on Android 8.0 and later, and
 * reading bundled assets.
 */
public class Apputils {

    private static final int FOREGROUND_SERVICE_ID = 887;

    /**
     * On Android 8.0 and later a background start must be a foreground start, so the service has
     * to call initPermission in onCreate.
     */
    public static void startMyService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Puts the service in the foreground with a silent notification on Android 8.0 and later. It
     * does nothing on older versions.
     */
    public static void initPermission(Service service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "id";
            CharSequence channelName = "name";
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            Notification notification = new Notification.Builder(service.getApplicationContext(), channelId).build();
            service.startForeground(FOREGROUND_SERVICE_ID, notification);
        }
    }

    /**
     * Returns the whole asset as text, lines joined without separators, or "" if it cannot be
     * read.
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
