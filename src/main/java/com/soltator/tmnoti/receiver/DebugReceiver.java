/*
 * Handles debug broadcasts that drive the notification library by action string. They can toggle
 * developer mode and logging, ask TmNotiImpl to show a notification, dialog or notice by id, print
 * the running config or a functional-notice decision to standard output, or build a new running
 * config from a JSON extra. Each case reads its own extras and returns without effect when a
 * required one is missing or invalid. Unknown actions fall through to the empty default.
 */
package com.soltator.tmnoti.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.TmNotiImpl;
import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.attribute.TmNotiConfigAttribute;

import org.json.JSONObject;

public class DebugReceiver extends BroadcastReceiver {

    private static final String TAG = "DebugReceiver";

    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        if (!Utils.hasValue(action)) {
            return;
        }

        // Actions are matched as literal strings, so the sender must use exactly these values. A
        // null or empty action was rejected above, which matters because a switch on a null String
        // throws.
        switch (action) {
            case "com.soltator.tmnoti.config":
                // Each flag is applied only when its extra is present, so a broadcast carrying
                // just one flag leaves the other setting unchanged.
                if (intent.hasExtra("developerMode")) {
                    TmNotiImpl.developerMode(intent.getBooleanExtra(
                            "developerMode", false));
                }
                if (intent.hasExtra("logSwitch")) {
                    TmNotiImpl.logSwitch(intent.getBooleanExtra("logSwitch", false));
                }
                break;
            case "com.soltator.tmnoti.showNotification":

                String activity = intent.getStringExtra("activity");

                if (!Utils.hasValue(activity)) {
                    return;
                }

                // A missing style extra yields 0, which passes the check; only an explicitly
                // negative style is rejected.
                int style = intent.getIntExtra("style", 0);

                if (style < 0) {
                    return;
                }

                TmNotiImpl.getInstance(context).showNotification(activity, style);
                break;
            case "com.soltator.tmnoti.showDialog":

                // Reuses the activity and style locals declared in the previous case, since all
                // case labels share one switch scope.
                activity = intent.getStringExtra("activity");

                if (!Utils.hasValue(activity)) {
                    return;
                }

                style = intent.getIntExtra("style", 0);

                if (style < 0) {
                    return;
                }

                TmNotiImpl.getInstance(context).showDialog(activity, style);
                break;
            case "com.soltator.tmnoti.showTmNoti":
                // No check is made here, so a missing extra passes null to showTmNoti.
                String noticeId = intent.getStringExtra("noticeId");
                TmNotiImpl.getInstance(context).showTmNoti(noticeId);
                break;
            case "com.soltator.tmnoti.showRunningConfig":
              JSONObject runningConfig = TmNotiImpl.getInstance(context).notiConfig().getRunningNotiConfig();

                if (runningConfig != null) {
                    System.out.println("TmNoti/" + "显示RunningConfig: " + runningConfig.toString());
                }

                break;
            case "com.soltator.tmnoti.generateRunningConfig":
                String notiJsonArray = intent.getStringExtra("json");

                if (!Utils.hasValue(notiJsonArray)) {
                    return;
                }

                JSONObject configJson = Utils.parseJsonString(notiJsonArray);

                if (configJson == null) {
                    return;
                }

               // The config and its notification list are built on the receiving thread, then
               // handed to the library handler under the generate-running-config message id.
               TmNotiConfigAttribute notiConfig = TmNotiConfigAttribute.newInstance(context, configJson);
                notiConfig.generateNotiJsonList();

                TmNotiImpl.getInstance(context).handler()
                        .sendMessage(R.integer.tmnoti_msg_generate_running_config, notiConfig);

                break;
            case "com.soltator.tmnoti.shouldShowFunctional":
                // Checks presence rather than value, so an extra that is present but holds a null
                // string still reaches shouldShow.
                if (!intent.hasExtra("msgName")) {
                    return;
                }
                String msgName = intent.getStringExtra("msgName");
                boolean result = TmNotiImpl.getInstance(context).shouldShow(msgName);
                System.out.println("TmNoti/" + "显示功能型通知: " + result);
                break;
            default:
                break;
        }

    }
}
