/*
 * Posts the notification that leads into the privacy space. showPrviacyNotification registers a
 * low-importance channel on Android O and later and fills a custom layout with the privacy image
 * and texts. It picks the screen to open from whether a password is already stored, then hands the
 * built notification to TmNoti under PRIVACY_PHOTO_ID.
 */
package com.solvonex.albummanagement.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.solvonex.albummanagement.R;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.DisablePasswordActivity;
import com.solvonex.albummanagement.hidden.view.SetPasswordActivity;
import com.soltator.tmnoti.TmNoti;

public class NotificationUtils {

    public static final int PRIVACY_PHOTO_ID = 100;//隐藏照片
    public static final int NORMAL_PHOTO_ID = 200;//普通照片


    /**
     * On Android O and later this id must match a registered channel, or the notification is not
     * shown. The builder below uses the same id.
     */
    private static final String channelId = "foreground notification";


    public static void showNotification(Context context, int PHOTO_ID) {

    }

    public static void showPrviacyNotification(Context context) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26. Registering an id that already exists
        // keeps a single channel, so repeating this on every call is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "privancy", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        remoteViews.setImageViewResource(R.id.iv_bg, R.mipmap.bg_notification_privace);
        remoteViews.setTextViewText(R.id.tv_content, context.getString(R.string.notification_privacy_space));
        remoteViews.setTextViewText(R.id.tv_jump, context.getString(R.string.privacy_space));
        Intent intent = null;
        // If a password is already set, the tap opens DisablePasswordActivity. Otherwise it opens
        // SetPasswordActivity so one can be created.
        if (AppSetting.hasSetPassword()) {
            intent = new Intent(context, DisablePasswordActivity.class);
        } else {
            intent = new Intent(context, SetPasswordActivity.class);
        }
        // NEW_TASK is required because the activity is started from a notification rather than
        // from an activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setContent(remoteViews);
        final Notification notification = builder.build();
        // With auto-cancel, the notification is removed once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        try {
            // Posted with id PRIVACY_PHOTO_ID. Failures are printed and the
            // notification is not posted.
            TmNoti.getInstance(context).functional().notifyToActivity(PRIVACY_PHOTO_ID,notification,Intent.FLAG_ACTIVITY_NEW_TASK,intent,null, "notice_hide_photo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
