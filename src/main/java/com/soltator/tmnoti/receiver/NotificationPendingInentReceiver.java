/*
 * Receives the intents attached to library notifications and their buttons, and routes them by
 * action. Every intent must carry the notification JSON under the data key; it is parsed once and
 * then used for event logging and as a fallback launch target. Click and positive-button actions
 * run the positive handler, store the raw JSON in shared preferences and log an enter event.
 * Delete and negative-button actions run the negative handler and log an exit event, while
 * full-screen only logs. The two static newIntent factories build intents in the shape this
 * receiver reads.
 */
package com.soltator.tmnoti.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.TmNotiImpl;
import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.attribute.NotiJsonAttribute;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class NotificationPendingInentReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {

        // The key comes from a string resource that newIntent also uses, so producer and consumer
        // agree on it.
        String dataField = context.getString(R.string.tmnoti_intent_data_key_notification);

        if (intent == null || !intent.hasExtra(dataField)) {
            return;
        }

        String notiString = intent.getStringExtra(dataField);
        // A payload that fails to parse is treated like a missing one: a null result ends the
        // method before any action is handled.
        JSONObject jsonObject = Utils.parseJsonString(notiString);

        if (jsonObject == null) {
            return;
        }

        String action = intent.getAction();
        // The editor is created for every action, but only the notification-click and
        // positive-button branches write to it.
        SharedPreferences sharedPreferences = Utils.getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String openTmNotiField = context.getString(R.string.tmnoti_sp_key_open_tmnoti);

        if (context.getString(R.string.tmnoti_receiver_action_click_notification).equals(action)) {// 点击
            handlPositive(context, intent, jsonObject);
            // The raw JSON string, not the parsed object, is saved under the open-tmnoti key;
            // apply() writes asynchronously.
            editor.putString(openTmNotiField, notiString).apply();
            TmNotiImpl.getInstance(context).logEvent(R.string.tmnoti_log_event_key_enter, jsonObject);
            Utils.debug(NotificationPendingInentReceiver.class,
                    context.getString(R.string.tmnoti_log_event_click_notification));
        } else if (context.getString(R.string.tmnoti_receiver_action_delete_notification).equals(action)) {// 删除
            handleNegative(context, intent);
            TmNotiImpl.getInstance(context).logEvent(R.string.tmnoti_log_event_key_exit, jsonObject);
            Utils.debug(NotificationPendingInentReceiver.class,
                    context.getString(R.string.tmnoti_log_event_delete_notification));
        } else if (context.getString(R.string.tmnoti_receiver_action_full_screen_notification).equals(
                action)) {// 全屏通知
            // Only the notice id is logged here, through the logEvent overload that takes an event
            // name and a string, unlike the other branches which pass the whole JSON.
            String noticeId = jsonObject.optString(context.getString(R.string.tmnoti_json_key_notice_id));
            String eventName = context.getString(R.string.tmnoti_log_event_full_screen_notification);
            TmNotiImpl.getInstance(context).logEvent(eventName, noticeId);
            Utils.debug(NotificationPendingInentReceiver.class, eventName);

        } else if (context.getString(R.string.tmnoti_receiver_action_click_positive_button).equals(
                action)) {// 点击PositiveButton
            handlPositive(context, intent, jsonObject);
            // Only the two button actions cancel the notification and collapse the status bar, and
            // they do so after the action handler has run.
            dismissNotification(context, intent);
            editor.putString(openTmNotiField, notiString).apply();
            TmNotiImpl.getInstance(context).logEvent(R.string.tmnoti_log_event_key_enter, jsonObject);

        } else if (context.getString(R.string.tmnoti_receiver_action_click_negative_button).equals(
                action)) {// 点击NegativeButton
            handleNegative(context, intent);
            dismissNotification(context, intent);
            TmNotiImpl.getInstance(context).logEvent(R.string.tmnoti_log_event_key_exit, jsonObject);

        }
    }

    /**
     * Cancels the notification whose id travels in the intent, falling back to the library's
     * default id resource when the extra is absent, then collapses the status bar.
     */
    void dismissNotification(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = intent.getIntExtra(
                context.getString(R.string.tmnoti_intent_data_key_notification_id), context
                        .getResources().getInteger(R.integer.tmnoti_notification_id));
        manager.cancel(notificationId);
        collapseStatusBar(context);
    }

    /**
     * 处理Negative点击：按类型启动Activity或发送广播
     */

    private void handleNegative(Context context, Intent intent) {
        // The wrapped intent is optional; without it a negative action only logs and nothing is
        // launched.
        Intent negativeIntent = intent.getParcelableExtra(context
                .getString(R.string.tmnoti_intent_data_key_action_intent));

        if (negativeIntent == null) {
            return;
        }

        // The type is compared against the resource ids themselves, matching what the second
        // newIntent stores from its @IntegerRes argument. A missing extra gives -1, so neither
        // branch runs and the intent is dropped.
        int type = intent.getIntExtra(
                context.getString(R.string.tmnoti_intent_data_key_action_intent_type), -1);

        if (R.integer.tmnoti_intent_data_action_intent_type_activity == type) {
            context.startActivity(negativeIntent);
        } else if (R.integer.tmnoti_intent_data_action_intent_type_broadcast == type) {
            context.sendBroadcast(negativeIntent);
        }
    }

    /**
     * 处理Positive点击：按类型启动Activity或发送广播，没有Intent时启动通知中配置的组件
     */
    private void handlPositive(Context context, Intent intent, JSONObject notiJson) {
        Intent positiveIntent = intent.getParcelableExtra(context
                .getString(R.string.tmnoti_intent_data_key_action_intent));

        if (positiveIntent != null) {
            int type = intent.getIntExtra(
                    context.getString(R.string.tmnoti_intent_data_key_action_intent_type), -1);

            if (R.integer.tmnoti_intent_data_action_intent_type_activity == type) {
                context.startActivity(positiveIntent);
            } else if (R.integer.tmnoti_intent_data_action_intent_type_broadcast == type) {
                context.sendBroadcast(positiveIntent);
            }
        } else {
            // With no wrapped intent, the target is the component string from the notification
            // JSON. optString returns null when the key is absent, and the component is checked
            // for null before use.
            String intentString = notiJson.optString(context
                    .getString(R.string.tmnoti_json_key_intent), null);
            ComponentName component = Utils.createComponent(context, intentString);

            if (component != null) {
                Intent intentTemp = new Intent();
                // NEW_TASK is required because the activity is started from a receiver context
                // rather than from an activity.
                intentTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentTemp.setComponent(component);
                Utils.startActivity(context, intentTemp);
            }
        }
    }

    /**
     * 创建发往本接收器的Intent，携带通知数据和默认通知ID
     */
    public static Intent newIntent(Context context, NotiJsonAttribute attr,
                                   @StringRes int action) {
        // The explicit class target delivers this intent only to this receiver.
        Intent intent = new Intent(context, NotificationPendingInentReceiver.class);
        intent.setAction(context.getString(action));
        intent.putExtra(context.getString(R.string.tmnoti_intent_data_key_notification),
                attr.toJsonString());
        // This overload always stores the library's default notification id, so
        // dismissNotification cancels that id.
        intent.putExtra(context.getString(R.string.tmnoti_intent_data_key_notification_id),
                context.getResources().getInteger(R.integer.tmnoti_notification_id));
        return intent;
    }

    /***
     * 创建发往本接收器的Intent，另携带要执行的Intent、其类型和通知ID
     *
     * @param pendingIntent 要启动或广播的Intent
     */
    public static Intent newIntent(Context context, NotiJsonAttribute attr,
                                   @StringRes int action, Intent pendingIntent, @IntegerRes int intentType, int notificationId) {
        // Besides the payload, this overload carries the intent to launch, its type resource and a
        // caller-chosen notification id. Together these are what handlPositive, handleNegative and
        // dismissNotification read back.
        Intent intent = new Intent(context, NotificationPendingInentReceiver.class);
        intent.setAction(context.getString(action));
        intent.putExtra(context.getString(R.string.tmnoti_intent_data_key_notification),
                attr.toJsonString());
        intent.putExtra(context.getString(R.string.tmnoti_intent_data_key_action_intent),
                pendingIntent);
        intent.putExtra(context.getString(R.string.tmnoti_intent_data_key_action_intent_type),
                intentType);
        intent.putExtra(
                context.getString(R.string.tmnoti_intent_data_key_notification_id), notificationId);
        return intent;
    }

    /**
     * 折叠通知栏
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            Method collapse;
            // The method is looked up by reflection on the status bar service object: "collapse"
            // at API 16 or lower, "collapsePanels" above that.
            if (Build.VERSION.SDK_INT <= 16)
                collapse = statusBar.getClass().getMethod("collapse");
            else {
                collapse = statusBar.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBar);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
