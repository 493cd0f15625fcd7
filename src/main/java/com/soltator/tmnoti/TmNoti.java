/*
 * Declares the SDK's public surface as an abstract class whose static getInstance delegates to
 * TmNotiImpl.getInstance, the same accessor MessageHandler uses to reach config, JSON and callback
 * state. Host code calls init, forwards Firebase messages to onMessageReceived, and reaches two
 * nested capability sets through functional() and debug().
 */
package com.soltator.tmnoti;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntegerRes;
import android.support.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;

public abstract class TmNoti {

    /**
     * Groups per-activity hooks keyed by an activity name string: logging enter, show and close,
     * and a show decision. It also holds the notification posting variants and the positive and
     * negative PendingIntent factories, each of which takes a tag.
     */
    public interface Functional {

        void logEnter(@NonNull String activity);

        void logShow(@NonNull String activity);

        boolean shouldShow(@NonNull String activity);

        void logClose(@NonNull String activity);

        /**
         * <h1>通知</h1>
         *
         * @param id                   通知 ID
         * @param notification         要显示的通知
         * @param tag                  标签
         */
        void notify(int id, Notification notification, int backgroundTextViewId, Intent yesIntent,
                    Intent noIntent, @IntegerRes int msgResId, String tag);

        /**
         * <h1>通知</h1>
         *
         * @param id                   通知 ID
         * @param notification         要显示的通知
         */
        void notifyToActivity(int id, Notification notification, int backgroundTextViewId, Intent yesIntent,
                              Intent noIntent, String tag);

        /**
         * <h1>通知</h1>
         *
         * @param id                   通知 ID
         * @param notification         要显示的通知
         */
        void notifyToBroadcast(int id, Notification notification, int backgroundTextViewId, Intent yesIntent,
                               Intent noIntent, String tag);

        /**
         * <h1>通知</h1>
         *
         * @param id           通知 ID
         * @param notification 要显示的通知
         * @param tag          标签
         */
        void notify(int id, Notification notification, String tag);

        PendingIntent getActivityPositive(Intent intent, int requestCode, int flags, String tag);

        PendingIntent getActivityNegative(Intent intent, int requestCode, int flags, String tag);

        PendingIntent getBroadcastPositive(Intent intent, int requestCode, int flags, String tag);

        PendingIntent getBroadcastNegative(Intent intent, int requestCode, int flags, String tag);
    }

    /**
     * Test-time entry points that use an Activity or a tag to simulate an FCM receipt, show a
     * dialog or a notification by id, or build the running config.
     */
    public interface Debug {

        /**
         * 接收 fcm 消息
         *
         * @param activity 必要的参数
         */
        void receiveFCMMessage(@NonNull Activity activity);

        /**
         * 显示 dialog type 的 TmNoti
         */
        void showDialog(@NonNull Activity activity, int notiId);

        /**
         * 显示 noti type 的 TmNoti
         */
        void showNotification(@NonNull Activity activity, int notiId);

        void generateRunningConfig(String tag);
    }

    /**
     * 检查并且显示升级的提示
     */
    public abstract void checkToShowUpgrade();

    public abstract void init(TmNotiInitCallback callback, boolean useDebug, boolean isFake);

    /**
     * 通知SDK，用户有了真实的行为
     */
    public abstract void informTrueActive();

    /**
     * 仅仅在调试、测试阶段使用的接口
     */
    public abstract Debug debug();

    public abstract Functional functional();

    /**
     * 处理 Firebase 推送的消息
     */
    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    /**
     * The class is abstract and cannot be instantiated, so callers obtain whatever instance
     * TmNotiImpl.getInstance returns for this context.
     */
    public static TmNoti getInstance(Context context) {

        return TmNotiImpl.getInstance(context);
    }

}
