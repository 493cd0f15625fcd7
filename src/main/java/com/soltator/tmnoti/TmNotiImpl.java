/*
 * A process-wide singleton that connects a notification and dialog library to Firebase. In the
 * app's main process, init starts a MessageHandler and registers activity monitoring. When Google
 * Play services are available, it also subscribes to an FCM topic, fetches Remote Config and
 * obtains Analytics. FCM data for the expected topic is passed to the MessageHandler. The class
 * posts notifications, builds PendingIntents that route through NotificationPendingInentReceiver,
 * and logs analytics events keyed from each entry's JSON. One SharedPreferences entry is written
 * by logEnter, consumed by informTrueActive and cleared on backgrounding, and two static flags
 * steer debug behaviour and error reporting.
 */
package com.soltator.tmnoti;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.IntegerRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.soltator.tmnoti.attribute.NotiJsonAttribute;
import com.soltator.tmnoti.attribute.TmNotiConfigAttribute;
import com.soltator.tmnoti.module.ActivityMonitor;
import com.soltator.tmnoti.module.CountryCodeDetector;
import com.soltator.tmnoti.module.NotiJson;
import com.soltator.tmnoti.module.TmNotiConfig;
import com.soltator.tmnoti.receiver.NotificationPendingInentReceiver;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TmNotiImpl extends TmNoti implements OnCompleteListener<Void>, OnFailureListener,
        OnSuccessListener<Void>, MessageHandler.OnMessageHandlerListener, TmNoti.Debug , TmNoti.Functional,
        ActivityMonitor.OnMonitor {

    /**
     * Created lazily by getInstance and then reused for the whole process.
     */
    private static TmNotiImpl sInstance;

    private Context mAppContext;
    private MessageHandler mHandler;
    private TmNotiConfig mTmnotiConfig;
    private TmNotiInitCallback mCallback;
    private ActivityMonitor mMonitor;
    private CountryCodeDetector mCountryCodeDector;
    private FirebaseAnalytics mAnalytics;
    private NotiJson mNotiJson;

    /**
     * Static so that isDeveloperMode() works without an instance; it selects the debug FCM topic,
     * a zero-minute Remote Config cache, and whether the Debug methods do anything.
     */
    private static boolean sIsDeveloperMode;
    /**
     * When true, exceptions are printed locally; when false, they are sent to Crashlytics by
     * handleException.
     */
    private static boolean sLogSwitch;
    /**
     * Makes init run its setup at most once for this instance.
     */
    private boolean mIsInitialized;

    /**
     * Only the first caller's context matters, and only its application context is kept; later
     * calls ignore the argument and return the existing instance.
     */
    public static synchronized TmNotiImpl getInstance(@NonNull Context context) {
        if (sInstance == null) {
            synchronized (TmNotiImpl.class) {
                if (sInstance == null) {
                    sInstance = new TmNotiImpl(context);
                }
            }
        }

        return sInstance;
    }

    private TmNotiImpl(@NonNull Context context) {
        // Developer mode starts on, so anything that runs before init treats the library as being
        // in debug mode.
        sIsDeveloperMode = true;
        mAppContext = context.getApplicationContext();
        mHandler = new MessageHandler(mAppContext, this);
        mMonitor = new ActivityMonitor(this);
        mTmnotiConfig = new TmNotiConfig(mAppContext);
        mCountryCodeDector = new CountryCodeDetector(mAppContext);
        mNotiJson = new NotiJson(mAppContext);
    }

    @Override
    public synchronized void init(TmNotiInitCallback callback,
                                  boolean showDebugLog, boolean switchLog) {
        // Outside the main process, or on a repeat call, init does nothing at all, including not
        // storing the callback or changing the two flags.
        if (isMainProcess() && !mIsInitialized) {
            sIsDeveloperMode = showDebugLog;
            sLogSwitch = switchLog;

            mHandler.start();

            // Lifecycle monitoring is only registered when the application context really is an
            // Application; otherwise ActivityMonitor gets no callbacks.
            if (mAppContext instanceof Application) {
                ((Application) mAppContext).registerActivityLifecycleCallbacks(mMonitor);
            }

            // If Play services are missing here, the Firebase setup is deferred to
            // onFirstActivityCreate, whose success listener runs it later.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mAppContext)
                    == ConnectionResult.SUCCESS) {
                initWhenGooglePlayServiceAvailable();
            }
            mCallback = callback;

            mIsInitialized = true;
        }
    }

    /**
     * Returns true only when a running process has both this process's pid and a name equal to the
     * package name, which is the default name of the main process; it returns false if the context
     * or the process list is null.
     */
    private synchronized boolean isMainProcess() {
        if (mAppContext == null) {
            return false;
        }
        ActivityManager am = ((ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == android.os.Process.myPid() && info.processName.equals(mAppContext.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initWhenGooglePlayServiceAvailable() {
        subscribeFcmTopic();
        initFirebaseRemoteConfig();
        initFirebaseAnalytics();
    }

    private void subscribeFcmTopic() {
        FirebaseMessaging fm = FirebaseMessaging.getInstance();
        // The topic chosen here must be the same one that onMessageReceived checks, so both branch
        // on the same flag.
        if (sIsDeveloperMode) {
            fm.subscribeToTopic(mAppContext.getString(R.string.tmnoti_fcm_topic_show_notification_debug));
            Utils.debug(this, "注册测试云消息");
        } else {
            fm.subscribeToTopic(fcmTopic());
            Utils.debug(this, "注册云消息");
        }
    }

    private String fcmTopic() {
        // For example, if the topic resource text is T and the package is com.example.app, this
        // returns "T_com.example.app", which gives each app its own topic.
        return mAppContext.getString(R.string.tmnoti_fcm_topic_show_notification) + "_" + mAppContext.getPackageName();
    }

    private void initFirebaseRemoteConfig() {
        FirebaseRemoteConfig fireconf = FirebaseRemoteConfig.getInstance();
        fireconf.setDefaults(R.xml.tmnoti_remote_config_defaults); // defaults for the config fetch
        fireconf.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(sIsDeveloperMode).build()
        );

        // In developer mode every fetch bypasses the cache; otherwise cached values are reused for
        // 30 minutes, which is 1800 seconds passed to fetch.
        int cacheExpiredMinutes = sIsDeveloperMode ? 0 : 30;
        // When the fetch finishes, onComplete activates the fetched values or reports the failure.
        fireconf.fetch(TimeUnit.MINUTES.toSeconds(cacheExpiredMinutes))
                .addOnCompleteListener(this);
    }

    private void initFirebaseAnalytics() {
        mAnalytics = FirebaseAnalytics.getInstance(mAppContext);
    }

    @Override
    public void onFirstActivityCreate(Activity activity) {
        // Runs only when Play services are unavailable: it asks the user, through this activity,
        // to install or enable them, and then either onSuccess finishes the Firebase setup or
        // onFailure reports the error.
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mAppContext);
        if (result != ConnectionResult.SUCCESS) {
            Task<Void> task = GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity);
            task.addOnFailureListener(this);
            task.addOnSuccessListener(this);
        }
    }

    @Override
    public void onAppInForeground() {

    }

    @Override
    public void onAppInBackground() {
        // Drops the entry stored by logEnter, so informTrueActive only logs an entry that was
        // opened during the current foreground session.
        Utils.getSharedPreferences(mAppContext)
                .edit().remove(mAppContext.getString(R.string.tmnoti_sp_key_open_tmnoti)).apply();
        Utils.debug(this, "应用进入后台");
    }

    @Override
    public void onSuccess(Void aVoid) {
        initWhenGooglePlayServiceAvailable();
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        handleException(e);
    }

    public TmNotiConfig notiConfig() {
        return mTmnotiConfig;
    }

    public MessageHandler handler() {
        return mHandler;
    }

    public CountryCodeDetector countryCode() {
        return mCountryCodeDector;
    }

    /**
     * Static so that code without the instance can report errors; the choice between printing and
     * Crashlytics follows sLogSwitch at the time of the call.
     */
    public static void handleException(Throwable e) {
        if (sLogSwitch) {
            e.printStackTrace();
        } else {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // Fetched values only take effect after activateFetched, and that call is made only when
        // the fetch succeeded.
        if (task.isSuccessful()) {
            FirebaseRemoteConfig.getInstance().activateFetched();
        } else {
            handleException(task.getException());
        }
    }

    public ActivityMonitor activityMonitor() {
        return mMonitor;
    }

    public TmNotiInitCallback initCallback() {
        return mCallback;
    }

    public NotiJson notiJson() {
        return mNotiJson;
    }

    /**
     * Each primitive overload sends the same event name with a one-entry bundle; until Firebase
     * setup has set mAnalytics, calls are silently dropped.
     */
    public void logEvent(String key, int value) {
        if (mAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(key, value);
            mAnalytics.logEvent(mAppContext.getString(R.string.tmnoti_fa_default_name), bundle);
        }
    }

    public void logEvent(String key, String value) {
        if (mAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            mAnalytics.logEvent(mAppContext.getString(R.string.tmnoti_fa_default_name), bundle);
        }
    }

    /**
     * Builds the bundle key from the JSON entry. For a dialog-type entry that has a msg name and
     * language "fr", the key is keyRes text + func text + dialog text + "_fr", and the value is
     * the notice id.
     */
    public void logEvent(@StringRes int keyRes, JSONObject json) {
        try {
            if (mAnalytics != null) {
                StringBuilder b = new StringBuilder();

                b.append(mAppContext.getString(keyRes));

                String msgName = json.optString(mAppContext.getString(R.string.tmnoti_json_key_msg_name), null);
                if (Utils.hasValue(msgName)) {
                    b.append(mAppContext.getString(R.string.tmnoti_log_event_key_func));
                }

                // A missing type reads as 0, which is then compared with the configured dialog
                // type integer.
                int type = json.optInt(mAppContext.getString(R.string.tmnoti_json_key_type), 0);
                boolean isDialog = (type == mAppContext.getResources().getInteger(R.integer.tmnoti_noti_type_dialog));
                b.append(mAppContext.getString(isDialog
                        ? R.string.tmnoti_log_event_key_dialog
                        : R.string.tmnoti_log_event_key_notification)).append("_");

                String languageCode = json.optString(mAppContext.getString(R.string.tmnoti_json_key_language_code), "en");
                b.append(languageCode);

                // With no default given, org.json returns an empty string when the notice id is
                // absent.
                String id = json.optString(mAppContext.getString(R.string.tmnoti_json_key_notice_id));
                Bundle bundle = new Bundle();
                bundle.putString(b.toString(), id);
                mAnalytics.logEvent(mAppContext.getString(R.string.tmnoti_fa_default_name), bundle);
            }
        } catch (Throwable e) {
            handleException(e);
        }
    }

    public void logEvent(@StringRes int keyRes, NotiJsonAttribute attribute) {
        if (notiConfig() != null) {
            logEvent(keyRes, attribute.json());
        }
    }

    public void logEvent(String key, float value) {
        if (mAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putFloat(key, value);
            mAnalytics.logEvent(mAppContext.getString(R.string.tmnoti_fa_default_name), bundle);
        }
    }

    public void logEvent(String key, long value) {
        if (mAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putLong(key, value);
            mAnalytics.logEvent(mAppContext.getString(R.string.tmnoti_fa_default_name), bundle);
        }
    }

    @Override
    public void onMessageHanderReady() {
        Utils.debug(this, "onMessageHanderReady");
    }

    public static boolean isDeveloperMode() {
        return sIsDeveloperMode;
    }

    public static boolean logSwitch() {
        return sLogSwitch;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Utils.debug(this,"FCM云消息 " + remoteMessage.getFrom());
        Utils.debug(this,"FCM云消息 " + remoteMessage.getData());

        // The sender is read as "/topics/<name>"; the first 8 characters are stripped, so
        // "/topics/T_com.example.app" becomes "T_com.example.app", and only a match with the
        // current topic and non-empty data is forwarded.
        String from = remoteMessage.getFrom();
        String topic = sIsDeveloperMode
                ? mAppContext.getString(R.string.tmnoti_fcm_topic_show_notification_debug)
                : fcmTopic();
        if (topic.equals(from.substring("/topics/".length())) && !remoteMessage.getData().isEmpty()) {
            if (handler() != null) {
                getInstance(mAppContext).handler().sendMessage(R.integer.tmnoti_msg_fcm_msg_receive
                        , remoteMessage.getData());
            }
        }
    }

    @Override
    public boolean shouldShow(@NonNull String msgName) {
        boolean shouldShow = false;
        try {
            if (notiConfig() != null) {
                JSONObject json = notiConfig().findFuncNotiByName(msgName);
                if (json != null) {
                    shouldShow = notiJson().checkTmNoti(
                            NotiJsonAttribute.newInstance(mAppContext, json));
                }
            }
        } catch (Throwable e) {
            handleException(e);
        }
        return shouldShow;
    }

    @Override
    public void informTrueActive() {
        try {
            if (mAppContext != null) {
                SharedPreferences sp = Utils.getSharedPreferences(mAppContext);
                final String key = mAppContext.getString(R.string.tmnoti_sp_key_open_tmnoti);
                String json = sp.getString(key, null);
                if (json != null) {
                    JSONObject obj = Utils.parseJsonString(json);
                    if (obj != null) {
                        sp.edit().remove(key).apply();
                        logEvent(R.string.tmnoti_log_event_key_true_active, obj);
                    }
                }
            }
        } catch (Throwable e) {
            handleException(e);
        }
    }

    @Override
    public void checkToShowUpgrade() {
        if (handler() != null) {
            handler().sendEmptyMessage(R.integer.tmnoti_msg_check_to_show_update_dialog);
        }
    }

    /**
     * Returns null when there is no config or no entry named msgName. Otherwise it wraps the
     * caller's intent, the action and the intent type in a broadcast to
     * NotificationPendingInentReceiver, which handles the click or delete.
     */
    private PendingIntent newPendingIntent(Intent intent, int flags, @StringRes int action, int requestCode
            , @IntegerRes int intentType, String msgName) {
        try {
            if (notiConfig() == null) {
                return null;
            }
            JSONObject json = notiConfig().findFuncNotiByName(msgName);
            if (json != null) {
                NotiJsonAttribute attribute = NotiJsonAttribute.newInstance(mAppContext, json);
                Intent i = NotificationPendingInentReceiver.newIntent(mAppContext, attribute
                        , action, intent, intentType, requestCode);
                // The request code is part of PendingIntent identity, so notify passes the
                // notification id here to keep PendingIntents for different ids separate.
                return PendingIntent.getBroadcast(mAppContext, requestCode, i, flags);
            }
        } catch (Throwable e) {
            handleException(e);
        }
        return null;
    }

    @Override
    public PendingIntent getActivityPositive(Intent intent, int flags, int requestCode, String msgName) {
        return newPendingIntent(intent, flags, R.string.tmnoti_receiver_action_click_notification
                , requestCode, R.integer.tmnoti_intent_data_action_intent_type_activity, msgName);
    }

    @Override
    public PendingIntent getActivityNegative(Intent intent, int flags, int requestCode, String msgName) {
        return newPendingIntent(intent, flags, R.string.tmnoti_receiver_action_delete_notification
                , requestCode, R.integer.tmnoti_intent_data_action_intent_type_activity, msgName);
    }

    @Override
    public PendingIntent getBroadcastPositive(Intent intent, int flags, int requestCode, String msgName) {
        return newPendingIntent(intent, flags, R.string.tmnoti_receiver_action_click_notification
                , requestCode, R.integer.tmnoti_intent_data_action_intent_type_broadcast, msgName);
    }

    @Override
    public PendingIntent getBroadcastNegative(Intent intent, int flags, int requestCode, String msgName) {
        return newPendingIntent(intent, flags, R.string.tmnoti_receiver_action_delete_notification
                , requestCode, R.integer.tmnoti_intent_data_action_intent_type_broadcast, msgName);
    }

    @Override
    public void notify(int id, Notification notification, String msgName) {
        try {
            if (notiConfig() != null) {
                JSONObject json = notiConfig().findFuncNotiByName(msgName);
                if (json != null) {
                    NotificationManager nm = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(id, notification);

                    NotiJsonAttribute attribute = NotiJsonAttribute.newInstance(mAppContext, json);
                    TmNotiImpl impl = getInstance(mAppContext);
                    impl.logEvent(R.string.tmnoti_log_event_key_show, attribute);
                }
            }
        } catch (Throwable e) {
            handleException(e);
        }
    }

    @Override
    public void notify(int id, Notification notification, int flags
            , Intent intSourcRec, Intent intSourceNoti, @IntegerRes int intentType, String msgName) {
        // intentType is compared by resource id, not by the integer's value. Any other id leaves
        // the notification's existing intents untouched before posting.
        if (R.integer.tmnoti_intent_data_action_intent_type_activity == intentType) {
            notification.contentIntent = getActivityPositive(intSourcRec, flags, id, msgName);
            notification.deleteIntent = getActivityNegative(intSourceNoti, flags, id, msgName);
        } else if (R.integer.tmnoti_intent_data_action_intent_type_broadcast == intentType) {
            notification.contentIntent = getBroadcastPositive(intSourcRec, flags, id, msgName);
            notification.deleteIntent = getBroadcastNegative(intSourceNoti, flags, id, msgName);
        }

        notify(id, notification, msgName);
    }

    @Override
    public void notifyToBroadcast(int id, Notification notification, int flags
            , Intent intSourcRec, Intent intSourceNoti, String msgName) {
        notify(id, notification, flags, intSourcRec, intSourceNoti
                , R.integer.tmnoti_intent_data_action_intent_type_broadcast, msgName);
    }

    @Override
    public void notifyToActivity(int id, Notification notification, int flags
            , Intent intSourcRec, Intent intSourceNoti, String msgName) {
        notify(id, notification, flags, intSourcRec, intSourceNoti
                , R.integer.tmnoti_intent_data_action_intent_type_activity, msgName);
    }

    @Override
    public Functional functional() {
        return this;
    }

    @Override
    public Debug debug() {
        return this;
    }

    //Functional
    @Override
    public void logShow(@NonNull String msgName) {
        // Each log method looks the entry up by name twice, once here and once in its private
        // helper, and an unknown name logs nothing.
        JSONObject json = notiConfig().findFuncNotiByName(msgName);
        if (json != null) {
            NotiJsonAttribute attribute = NotiJsonAttribute.newInstance(mAppContext, json);
            logFunctionalTmNotiShow(attribute);
        }
    }

    private void logFunctionalTmNotiShow(@NonNull TmNotiInitCallback.TmNotiAttribute attribute) {
        JSONObject json = notiConfig().findFuncNotiByName(attribute.msgName());
        if (json != null) {
            logEvent(R.string.tmnoti_log_event_key_show, json);
            // Besides the analytics event, it asks the handler to update the stored show count and
            // time for this entry.
            handler().sendMessage(R.integer.tmnoti_msg_update_count_and_time_for_functional_tmnoti, attribute);
        }
    }

    @Override
    public void logEnter(@NonNull String msgName) {
        JSONObject json = notiConfig().findFuncNotiByName(msgName);
        if (json != null) {
            // Stores the whole entry JSON so that informTrueActive can later log a true-active
            // event for it.
            Utils.getSharedPreferences(mAppContext)
                    .edit().putString(mAppContext.getString(R.string.tmnoti_sp_key_open_tmnoti), json.toString()).apply();
            NotiJsonAttribute attribute = NotiJsonAttribute.newInstance(mAppContext, json);
            logFunctionalTmNotiEnter(attribute);
        }
    }

    private void logFunctionalTmNotiEnter(@NonNull TmNotiInitCallback.TmNotiAttribute attribute) {
        JSONObject json = notiConfig().findFuncNotiByName(attribute.msgName());
        if (json != null) {
            logEvent(R.string.tmnoti_log_event_key_enter, json);
        }
    }

    @Override
    public void logClose(@NonNull String msgName) {
        JSONObject json = notiConfig().findFuncNotiByName(msgName);
        if (json != null) {
            NotiJsonAttribute attribute = NotiJsonAttribute.newInstance(mAppContext, json);
            logFunctionalTmNotiClose(attribute);
        }
    }

    private void logFunctionalTmNotiClose(@NonNull TmNotiInitCallback.TmNotiAttribute attribute) {
        JSONObject json = notiConfig().findFuncNotiByName(attribute.msgName());
        if (json != null) {
            logEvent(R.string.tmnoti_log_event_key_exit, json);
        }
    }

    //Debug
    @Override
    public void showDialog(@NonNull Activity activity, int style) {
        // The activity's canonical class name is substituted into the debug template; this method
        // and the other Debug methods do nothing unless developer mode is on.
        showDialog(activity.getClass().getCanonicalName(), style);
    }

    public void showDialog(@NonNull String activityName, int style) {

        showTmNoti(R.string.tmnoti_debug_dialog_template, activityName, style);
    }

    @Override
    public void showNotification(@NonNull Activity activity, int style) {
        showNotification(activity.getClass().getCanonicalName(), style);
    }

    public void showNotification(@NonNull String activityName, int style) {
        showTmNoti(R.string.tmnoti_debug_notification_template, activityName, style);
    }

    /**
     * Formats a debug JSON template with the activity name, sets the requested style, and sends
     * handler messages. The image-fetch message is always sent before the show-dialog or notify
     * message.
     */
    private void showTmNoti(@StringRes int templateRes, @NonNull String activityName, int style) {
        if (sIsDeveloperMode) {
            try {
                String template = mAppContext.getString(templateRes, activityName);
                JSONObject json = Utils.parseJsonString(template);
                json.put(mAppContext.getString(R.string.tmnoti_json_key_style), style);
                NotiJsonAttribute attribute = NotiJsonAttribute.newInstance(mAppContext, json);
                handler().sendMessage(R.integer.tmnoti_msg_fetch_noti_all_img, attribute);

                if (R.string.tmnoti_debug_dialog_template == templateRes) {
                    handler().sendMessage(R.integer.tmnoti_msg_show_dialog, attribute);
                } else if (R.string.tmnoti_debug_notification_template == templateRes) {
                    handler().sendMessage(R.integer.tmnoti_msg_notify, attribute);
                }
            } catch (Exception e) {
                handleException(e);
            }
        }
    }

    public void showTmNoti(@NonNull String msgName) {
        if (sIsDeveloperMode) {
            try {
                notiConfig().showNotiById(msgName);
            } catch (Exception e) {
                handleException(e);
            }
        }
    }

    @Override
    public void receiveFCMMessage(@NonNull Activity activity) {
        if (sIsDeveloperMode) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "/topics/" + mAppContext.getString(R.string.tmnoti_fcm_topic_show_notification_debug));
            bundle.putString("modifyTime", String.valueOf(System.currentTimeMillis()));

            try {
                Class<?> clazz = Class.forName("com.google.firebase.messaging.RemoteMessage");
                Constructor<?> methodCreate = clazz.getDeclaredConstructor(Bundle.class);
                methodCreate.setAccessible(true);

                RemoteMessage message = (RemoteMessage) methodCreate.newInstance(bundle);

                TmNoti.getInstance(activity).onMessageReceived(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void generateRunningConfig(String json) {
        // Parses the JSON string and hands the resulting config attribute to the handler, which
        // builds the running config.
        JSONObject data = Utils.parseJsonString(json);
        TmNotiConfigAttribute attribute = TmNotiConfigAttribute.newInstance(mAppContext, data);
        handler().sendMessage(R.integer.tmnoti_msg_generate_running_config, attribute);
    }

    //调试开关
    public static void developerMode(boolean developerMode) {
        // Changing this after init does not change the topic subscription, but it does change
        // which topic onMessageReceived accepts and whether the Debug methods act.
        sIsDeveloperMode = developerMode;
    }

    //错误上传的开关
    public static void logSwitch(boolean logSwitch) {
        // Takes effect on the next handleException call.
        sLogSwitch = logSwitch;
    }
}
