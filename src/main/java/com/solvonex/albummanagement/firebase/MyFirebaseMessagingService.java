/*
 * Handles incoming Firebase Cloud Messaging pushes for the app. onMessageReceived passes each
 * message to TmNoti first, then asks TmNoti whether the "notice_hide_photo" notification and the
 * "dialog_hide_photo" dialog should be shown. doSomeThing runs a chain of filters on the message's
 * data payload: install delay, app version, country, a full-screen flag, hour range, OS level and
 * language. It only acts when every filter passes. The four boolean fields carry each filter's
 * result and are reset to false after each check passes.
 */
package com.solvonex.albummanagement.firebase;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.ui.bean.PushMessageBean;
import com.solvonex.albummanagement.util.FirebaseMessagingHelper;
import com.solvonex.albummanagement.util.NotificationUtils;
import com.soltator.tmnoti.TmNoti;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Result of the app-version filter in doSomeThing; it is set to false again once the check
     * passes, so each message is judged on its own.
     */
    private boolean isVerson = false;
    private boolean isOSVerson = false;
    private boolean isLanguage = false;
    private boolean isCountry = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 服务启动的时候
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom(); // 云消息来源
        if (!TextUtils.isEmpty(from) && "/topics/photo_albummanger".equals(from)) {
        }
        // TmNoti gets the message before the shouldShow checks below, so those checks can reflect
        // what this message delivered.
        TmNoti.getInstance(getApplication()).onMessageReceived(remoteMessage);
        if (TmNoti.getInstance(App.getContext()).functional().shouldShow("notice_hide_photo")){
            NotificationUtils.showPrviacyNotification(App.getInstance());
        }

        if (TmNoti.getInstance(App.getContext()).functional().shouldShow("dialog_hide_photo")){
            FirebaseMessagingHelper.showPrviacyDialogActivity(App.getInstance());
        }
    }

    /**
     * Reads optional control keys from the data payload and returns early at the first filter that
     * rejects the message. Each filter logs whether its key was present, then whether it passed. A
     * payload with no entries, or with no "type" key, is dropped before any filtering.
     */
    private void doSomeThing(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data.size() > 0) {
            if (data.containsKey("type")) {
                Firebase.getInstance(this).logEvent("云端消息", "云端消息已发送到本地");
            } else {
                return;
            }
        } else {
            return;
        }

        String type = data.get("type");
        PushMessageBean messageBean = new PushMessageBean();
        messageBean.setType(data.get("type"));
        messageBean.setCountry(data.get("country"));
        messageBean.setLanguage(data.get("language"));
        messageBean.setNews_title(data.get("news_title"));
        messageBean.setNews_image(data.get("news_image"));
        messageBean.setWords_ori(data.get("words_ori"));
        messageBean.setWords_trans(data.get("words_trans"));
        messageBean.setAction(data.get("action"));
        messageBean.setUrl(data.get("url"));
        messageBean.setFull_ctrl(data.get("full_ctrl"));
        messageBean.setSentence_mode(data.get("sentence_mode"));
        messageBean.setAllSentences(data.get("all_sentence"));
        messageBean.setWindow_ctrl(data.get("window_ctrl"));
        messageBean.setFullAdReadyCtrl(data.get("full_ready_ctrl"));
        messageBean.setMessageTitle(data.get("message_title"));
        messageBean.setShowAdDelayTime(data.get("show_ad_delay_time"));
        messageBean.setInstallDelayHour(data.get("install_delay_hour"));
        messageBean.setNotifyImageUrl(data.get("image_notify_url"));
        messageBean.setIvNotifyTitle(data.get("image_notify_title"));
        messageBean.setIvNofityContent(data.get("image_notify_content"));
        messageBean.setForegroundIsAccept(data.get("foreground_is_accept_ctrl"));
        System.out.println(messageBean.toString());
        // The install delay is given in whole hours and compared with the time since
        // AppSetting.getFirstIntoApp(). For example, "24" means 24 * 60 * 60 * 1000 = 86,400,000
        // ms must have passed. A missing value gives a delay of 0, so the check passes. A
        // non-numeric value makes parseInt throw NumberFormatException, which nothing here
        // catches.
        long current = Calendar.getInstance().getTimeInMillis();
        long first = AppSetting.getFirstIntoApp();
        long delay = 0;
        if (!TextUtils.isEmpty(messageBean.getInstallDelayHour())) {
            delay = Integer.parseInt(messageBean.getInstallDelayHour());
            Firebase.getInstance(this).logEvent("云消息新用户延时展示弹窗控制/true", "云消息");
        } else {
            Firebase.getInstance(this).logEvent("云消息新用户延时展示弹窗控制/false", "云消息");
        }

        // delay is a long, so the product is computed in long arithmetic and large hour counts do
        // not overflow int.
        if (current - first < delay * 60 * 60 * 1000) {
            Firebase.getInstance(this).logEvent("云消息新用户延时展示时间没到/ture", "云消息");
            return;
        }
        Firebase.getInstance(this).logEvent("云消息新用户延时展示时间没到/false", "云消息");

        int versionCode = getVersonCode();
        String version_control = data.get("version_ctrl");
        if ("".equals(version_control) || version_control == null) {
            Firebase.getInstance(this).logEvent("云消息应用版本控制/false", "云消息");
            isVerson = true;
        } else {
            Firebase.getInstance(this).logEvent("云消息应用版本控制/true", "云消息");
            // version_ctrl is a comma-separated list of exact version codes. For example, "10,12"
            // passes on a build whose code is 12. A missing or empty list lets every version pass.
            String verson[] = version_control.split(",");
            for (int i = 0; i < verson.length; i++) {
                if (Integer.parseInt(verson[i]) == versionCode) {
                    isVerson = true;
                    break;
                }
                isVerson = false;
            }
        }

        if (!isVerson) {
            Firebase.getInstance(this).logEvent("云消息应用版本过滤/false", "云消息");
            return;
        }
        Firebase.getInstance(this).logEvent("云消息应用版本过滤/true", "云消息");
        isVerson = false;

        String country_code = AppSetting.getCountryCode();
        String user_country = data.get("user_country");
        if ("".equals(user_country) || user_country == null) {
            Firebase.getInstance(this).logEvent("云消息用户国家控制/false", "云消息");
            isCountry = true;
        } else {
            Firebase.getInstance(this).logEvent("云消息用户国家控制/true", "云消息");
            // If the device has no stored country code, the country filter passes even when
            // user_country lists countries.
            if ("".equals(country_code) || country_code == null) {
                isCountry = true;
            } else {
                String uses[] = user_country.split(",");
                for (int i = 0; i < uses.length; i++) {
                    if (country_code.equals(uses[i])) {
                        isCountry = true;
                        break;
                    }
                    isCountry = false;
                }
            }
        }

        if (!isCountry) {
            Firebase.getInstance(this).logEvent("云消息用户国家过滤/false", "云消息");
            return;
        }
        Firebase.getInstance(this).logEvent("云消息用户国家过滤/true", "云消息");
        isCountry = false;

        String full_ctrl = data.get("full_ctrl");
        // With full_ctrl set to "1", the message goes on only if AdAppHelper reports the user as a
        // zero-ad user. Any other value skips this check.
        if (!"1".equals(full_ctrl)) {
            Firebase.getInstance(this).logEvent("云消息最近是否看过全屏控制/false", "云消息");
        } else {
            Firebase.getInstance(this).logEvent("云消息最近是否看过全屏控制/true", "云消息");
            if (AdAppHelper.getInstance(this).isZeroAdUser()) {
                Firebase.getInstance(this).logEvent("云消息最近是否看过全屏过滤/true", "云消息");
            }else {
                Firebase.getInstance(this).logEvent("云消息最近是否看过全屏过滤/false", "云消息");
                return;
            }
        }
        String time_ctrl = data.get("time_ctrl");
        if ("".equals(time_ctrl) || time_ctrl == null) {
            Firebase.getInstance(this).logEvent("云消息时间范围控制/false", "云消息");
        } else {
            Firebase.getInstance(this).logEvent("云消息时间范围控制/true", "云消息");
            // time_ctrl holds two hours, "start,end", and both bounds are exclusive. For example,
            // "9,21" passes from 10:00 to 20:59. A value with fewer than two parts makes times[1]
            // throw ArrayIndexOutOfBoundsException.
            String times[] = time_ctrl.split(",");
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour > Integer.parseInt(times[0]) && hour < Integer.parseInt(times[1])) {
                Firebase.getInstance(this).logEvent("云消息时间范围过滤/true", "云消息");
            } else {
                Firebase.getInstance(this).logEvent("云消息时间范围过滤/false", "云消息");
                return;
            }
        }
        String os_ctrl = data.get("os_ctrl");
        // Build.VERSION.SDK is the API level as a string, so os_ctrl entries must match it as
        // text. For example, "28,29" passes on API 28 or 29.
        String os_version = Build.VERSION.SDK;
        if ("".equals(os_ctrl) || os_ctrl == null) {
            Firebase.getInstance(this).logEvent("云消息操作系统控制/false", "云消息");
            isOSVerson = true;
        } else {
            Firebase.getInstance(this).logEvent("云消息操作系统控制/true", "云消息");
            String verson[] = os_ctrl.split(",");
            for (int i = 0; i < verson.length; i++) {
                if (os_version.equals(verson[i])) {
                    isOSVerson = true;
                    break;
                }
                isOSVerson = false;
            }
        }

        if (!isOSVerson) {
            Firebase.getInstance(this).logEvent("云消息操作系统过滤/false", "云消息");
            return;
        }
        Firebase.getInstance(this).logEvent("云消息操作系统过滤/true", "云消息");
        isOSVerson = false;

        String language_ctrl = data.get("language_ctrl");
        String language = Locale.getDefault().getLanguage();
        // The language filter uses a substring test rather than a list split. For example,
        // language "en" passes for language_ctrl "en,fr". An empty or missing language_ctrl lets
        // every language pass.
        if (!TextUtils.isEmpty(language_ctrl)) {
            if (language_ctrl.contains(language)) {
                isLanguage = true;
            } else {
                isLanguage = false;
            }
        } else {
            isLanguage = true;
        }
        if (!isLanguage) {
            Firebase.getInstance(this).logEvent("云消息语言过滤/false", "云消息");
            return;
        }
        Firebase.getInstance(this).logEvent("云消息语言过滤/true", "云消息");
        isLanguage = false;

        // The display time is the message's sent time, formatted as hour:minute in the device's
        // default locale.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        messageBean.setTime(format.format(new Date(remoteMessage.getSentTime())));

        // Only the "out_dialog" type acts. It starts loading an interstitial and stores the
        // message as JSON in AppSetting. If a full-screen ad is already loaded, it sets the ad
        // source to -1 and opens the out-dialog activity with 4. Otherwise it stores 4 as the ad
        // source and opens nothing now.
        if ("out_dialog".equals(type)) {
            AdAppHelper.getInstance(App.getInstance()).loadNewInterstitial();
            AppSetting.setPushMessage(new Gson().toJson(messageBean));
            Firebase.getInstance(this).logEvent("云消息每次带起全屏", "云消息");
            if (AdAppHelper.getInstance(App.getInstance()).isFullAdLoaded()) {
                AppSetting.setAdFrom(-1);
                FirebaseMessagingHelper.showOutDialogActivity(App.getInstance(), 4);
            } else {
                AppSetting.setAdFrom(4);
            }
        }
    }

    /**
     * Returns the installed package's integer versionCode, or -1 if the package manager cannot
     * find this package. The -1 never equals a parsed entry unless version_ctrl lists -1.
     */
    private int getVersonCode() {
        // 获取packagemanager的实例
        int versionCode = -1;
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
