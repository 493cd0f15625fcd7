/*
 * Fetches the notification configuration from a server and passes it through a chain of handler
 * messages: sort by priority, generate the running config, then check local images. It also keeps
 * the running configuration JSON in shared preferences, where each notification's show count and
 * show time are tracked. Other methods read that stored JSON to poll entries, reset counts on a
 * new day, record a shown notification, look entries up by name or id, and report them hourly.
 * Most public methods are synchronized on the instance, so callers sharing one TmNotiConfig are
 * serialized, while the shared state lives in SharedPreferences.
 */
package com.soltator.tmnoti.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.soltator.tmnoti.MessageHandler;
import com.soltator.tmnoti.R;
import com.soltator.tmnoti.TmNotiImpl;
import com.soltator.tmnoti.TmNotiInitCallback;
import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.attribute.NotiJsonAttribute;
import com.soltator.tmnoti.attribute.TmNotiConfigAttribute;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TmNoti 设定档的拉取、保存与运行中设定之处理
 */
public class TmNotiConfig {
    /**
     * Used for resources, shared preferences, the package manager and every TmNotiImpl.getInstance
     * lookup.
     */
    private Context mContext;

    /**
     * @param context Context
     */
    public TmNotiConfig(Context context) {
        mContext = context;
    }

    /**
     * 防止多执行绪同步问题
     * @param modifyTimeMillis 放在 json 的 tmnoti 之时间
     * @return 是否配置资料过时
     */
    public synchronized boolean isOutOfDate(long modifyTimeMillis) {
        // A missing stored time reads as 0, so any positive modify time counts as out of date; for
        // example, stored 1000 and modify 2000 gives true, and equal values give false.
        long localTimeMillis = Utils.getSharedPreferences(mContext)
                .getLong(mContext.getString(R.string.tmnoti_sp_key_noti_cfg_update_time), 0);
        return localTimeMillis < modifyTimeMillis;
    }

    /**
     * 每次都向服务器取得设置档
     */
    public void fetchRemoteConfig() throws Exception {
        // Throws PackageManager.NameNotFoundException from URL building, and IO or JSON exceptions
        // from the request and parsing.
        String remoteConfigUrl = buildUpdateConfigUrl();
        Utils.info(this, "拉取服务器地址:");
        Utils.debug(this, remoteConfigUrl);

        URL url = new URL(remoteConfigUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connect and read timeouts are each 20 s, which is 20000 ms after conversion.
        connection.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(20));
        connection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(20));
        // Only an HTTP 200 reply has its body read. Any other code is logged and the method
        // returns normally, whereas a body whose own status code is not 200 throws.
        if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
            // The body is read fully before the connection is closed.
            String responseString = Utils.readStringFromInputStream(connection.getInputStream());
            connection.disconnect();

            Utils.info(this, "拉取成功:");
            Utils.debug(this, responseString.toString());

            JSONObject response = new JSONObject(responseString.toString());
            // The status code and modify time checked below come from the parsed body, not from
            // the HTTP layer.
            TmNotiConfigAttribute attr = TmNotiConfigAttribute.newInstance(mContext, response);
            if (attr.statusCode() == HttpURLConnection.HTTP_OK) {
                // Hands the parsed config to the shared handler under the sort-by-priority
                // message; the later steps run from that message, not inside this call.
                TmNotiImpl.getInstance(mContext).handler().sendMessage(
                        R.integer.tmnoti_msg_sort_tmnoti_by_priority, attr);

                // The config's modify time is the value logged with the fetch-success event.
                long timeMs = attr.modifyTime();
                String tmnoti_log_event_key_fetch_remote_config_success
                        = mContext.getString(R.string.tmnoti_log_event_key_fetch_remote_config_success);
                TmNotiImpl.getInstance(mContext).logEvent(
                        tmnoti_log_event_key_fetch_remote_config_success, timeMs);
            } else throw new Exception("拉取失败: 状态码不是200");
        } else {
            // Calling getResponseCode again returns the code already received, so no second
            // request is made.
            Utils.info(this, "拉取失败: http response code"
                    + connection.getResponseCode());
            connection.disconnect();
        }
    }

    /**
     * 准备远端的设定档地址
     * @return 完成的远端设定档之 Url
     * @exception NameNotFoundException 取得 PackageInfo 时
     */
    @NonNull
    public String buildUpdateConfigUrl()
            throws PackageManager.NameNotFoundException {
        // 指定 host, 参数
        String packageName = mContext.getPackageName();
        // The package info supplies both versionName and versionCode for the query string.
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);

        StringBuilder builder = new StringBuilder();
        String defaultNotiConfigUrl = mContext.getString(R.string.tmmoti_url_base_default);
        String key = mContext.getString(R.string.tmnoti_frc_key_tmnoti_url_base);
        // The system property "albummanager.tmnoti_url_base" overrides the Firebase Remote Config
        // value. If neither yields a value that Utils.hasValue accepts, the default URL from
        // resources is used.
        String remoteNotiConfigUrl = System.getProperty("albummanager.tmnoti_url_base", FirebaseRemoteConfig.getInstance().getString(key));
        boolean hasRemoteConfigUrl = Utils.hasValue(remoteNotiConfigUrl);
        // Parameter names come from string resources and are appended in a fixed order. For
        // example, with language "en", versionName "1.2", versionCode 12 and country "TW", the
        // result is
        // base?<language>=en&<version>=1.2&<pkg>=<package>&<country>=TW&<versionCode>=12.
        builder.append(hasRemoteConfigUrl ? remoteNotiConfigUrl : defaultNotiConfigUrl).append("?")
                .append(mContext.getString(R.string.tmnoti_url_para_language)).append("=")
                .append(Locale.getDefault().getLanguage()).append("&")
                .append(mContext.getString(R.string.tmnoti_url_para_version)).append("=")
                .append(pkgInfo.versionName).append("&")
                .append(mContext.getString(R.string.tmnoti_url_para_pk_name)).append("=")
                .append(packageName).append("&")
                .append(mContext.getString(R.string.tmnoti_url_para_country_code)).append("=")
                .append(TmNotiImpl.getInstance(mContext).countryCode().getCountryCode()).append("&")
                .append(mContext.getString(R.string.tmnoti_url_para_version_code)).append("=")
                .append(pkgInfo.versionCode);
        // Only in developer mode is the debug parameter with value 1 appended at the end.
        if (TmNotiImpl.isDeveloperMode()) {
            builder.append("&").append(mContext.getString(R.string.tmnoti_url_para_debug)).append("=1");
        }

        String url = builder.toString();
        return url;
    }

    /**
     * 将 TmNoti JsonList 从 config 取出并排优
     * @param config TmNotiConfigAttribute
     */
    public void prioritizeTmNoti(TmNotiConfigAttribute config) {
        // Builds the entry list from the config and orders it by priority in place, so the same
        // config object carries the sorted list into the next message.
        config.generateNotiJsonList()
                .priorityNotiJsonList();

        TmNotiImpl.getInstance(mContext).handler().sendMessage(
                R.integer.tmnoti_msg_generate_running_config, config);
    }

    /**
     * 生成并保存 running config
     * @param config TmNoti 设定档
     * @throws JSONException json 处理有问题时
     */
    public synchronized void generateRunningConfig(TmNotiConfigAttribute config)
            throws JSONException {
        // 每次都计数清空
        for (NotiJsonAttribute notiJsonAttr: config.notiJsonList()) {
            // Every entry starts at count 0 and time 0, so entries new to this config begin fresh;
            // matching entries get their earlier values back below.
            notiJsonAttr.showCount(0).showTime(0);
        }

        // Drops any pending config and image fetch messages still queued on the shared handler
        // before the new config takes over.
        MessageHandler handler = TmNotiImpl.getInstance(mContext).handler();
        handler.removeMessages(R.integer.tmnoti_msg_fetch_noti_config);
        handler.removeMessages(R.integer.tmnoti_msg_fetch_noti_bgimg);
        handler.removeMessages(R.integer.tmnoti_msg_fetch_noti_img);
        handler.removeMessages(R.integer.tmnoti_msg_fetch_noti_action_bgimg);

        // 上次 running noti config 如有 showCount & showTime 则先保留, 不使用预设
        TmNotiConfigAttribute oldConfig = TmNotiConfigAttribute.load(mContext);
        // old 可能为 null
        if (oldConfig != null) {
            // Counts and times are carried over by notice id. Ids only in the new config keep 0,
            // and ids only in the old one are dropped. For example, old A with count 2 and new A
            // and B give A=2 and B=0.
            Map<String, NotiJsonAttribute> prevNotiJsonMap = oldConfig
                    .generateNotiJsonMap().notiJsonMap();
            Map<String, NotiJsonAttribute> nowNotiJsonMap = config
                    .generateNotiJsonMap().notiJsonMap();
            for (Map.Entry<String, NotiJsonAttribute> entry : nowNotiJsonMap.entrySet()) {
                String noticeId = entry.getKey();
                NotiJsonAttribute attr = entry.getValue();
                NotiJsonAttribute prevAttr = prevNotiJsonMap.get(noticeId);
                if (prevAttr != null) {
                    attr.showCount(prevAttr.showCount()).showTime(prevAttr.showTime());
                }
            }
        }

        // Saving after the merge means the stored config holds the carried-over counts, not the
        // zeros set above.
        config.save();

        // The saved config moves on to the image check step.
        TmNotiImpl.getInstance(mContext).handler().sendMessage(
                R.integer.tmnoti_msg_check_local_image, config);
    }

    /**
     * 对每个 tmnoti 发送下载图讯的消息
     * @param config TmNotiConfigAttribute
     */
    public void checkLocalImage(TmNotiConfigAttribute config) {
        // Sends one image-fetch message per entry; an empty list sends none.
        for (NotiJsonAttribute notiJsonAttr: config.notiJsonList()) {
            TmNotiImpl.getInstance(mContext).handler().sendMessage(
                    R.integer.tmnoti_msg_fetch_noti_all_img, notiJsonAttr);
        }
    }

    /**
     * 轮询每个 tmnoti 是否可显示
     */
    public synchronized void pollNotification() {
        // 取得目前运作中的 tmnoti pkg json content
        TmNotiConfigAttribute config = TmNotiConfigAttribute.load(mContext);
        // With no stored config, nothing is polled.
        if (config != null) {
            // The list is rebuilt from the loaded config, and each entry gets its own ready-check
            // message in list order.
            for (NotiJsonAttribute notiJsonAttr : config.generateNotiJsonList().notiJsonList()) {
                TmNotiImpl.getInstance(mContext).handler().sendMessage(
                        R.integer.tmnoti_msg_check_notification_ready, notiJsonAttr);
            }
        }
    }

    /**
     * 专门对即将显示的 TmNoti 之检查是否为新的一天
     * @throws JSONException 真的遇到异常
     */
    public synchronized void checkIsNewDay() throws JSONException {
        // Runs under the instance lock, so the reset and the trigger-time update are not
        // interleaved with other synchronized writers on this object.
        SharedPreferences sp = Utils.getSharedPreferences(mContext);

        String tmnoti_sp_key_last_trigger_time
                = mContext.getString(R.string.tmnoti_sp_key_last_trigger_time);
        long lastTriggerTime = sp.getLong(tmnoti_sp_key_last_trigger_time, 0);
        // DateUtils.isToday compares against the device's current day. A stored 0 (never
        // triggered) is never today, so the first call always resets.
        boolean isToday = DateUtils.isToday(lastTriggerTime);
        if (!isToday) {
            String tmnoti_sp_key_running_noti_config
                    = mContext.getString(R.string.tmnoti_sp_key_running_noti_config);
            String runningTmNotiJsonStr = sp.getString(
                    tmnoti_sp_key_running_noti_config, null);
            // Resets only when a running config is stored. getJSONArray throws if the list key is
            // absent, and in that case the trigger time below is not written.
            if (runningTmNotiJsonStr != null) {
                JSONObject runningTmNotiJson = new JSONObject(runningTmNotiJsonStr);
                String tmnoti_json_key_list = mContext.getString(R.string.tmnoti_json_key_list);
                JSONArray notiArr = runningTmNotiJson.getJSONArray(tmnoti_json_key_list);
                String tmnoti_json_key_show_count
                        = mContext.getString(R.string.tmnoti_json_key_show_count);
                String tmnoti_json_key_show_time
                        = mContext.getString(R.string.tmnoti_json_key_show_time);
                for (int i = 0; i < notiArr.length(); ++i) {
                    JSONObject noti = notiArr.getJSONObject(i);
                    // Zeroes each entry's show count and time directly in the stored JSON, without
                    // going through the attribute classes.
                    noti.put(tmnoti_json_key_show_count, 0);
                    noti.put(tmnoti_json_key_show_time, 0);
                }
                // apply writes asynchronously; the in-memory preferences reflect the change at
                // once.
                sp.edit().putString(tmnoti_sp_key_running_noti_config,
                        runningTmNotiJson.toString()).apply();
            }
        }
        // 无论如何都会将现在设为 lastTriggerTime 以便日后比较
        sp.edit().putLong(tmnoti_sp_key_last_trigger_time,
                System.currentTimeMillis()).apply();
    }

    /**
     * 取得最近显示 tmnoti 之时间
     * @return 最近显示 tmnoti 之时间
     */
    public synchronized long getNotificationShowTime() {
        // Returns 0 if no notification has been recorded as shown yet.
        long tmnotiShowTimeMs = Utils.getSharedPreferences(mContext)
                .getLong(mContext.getString(R.string.tmnoti_sp_key_show_notification_time), 0);
        return tmnotiShowTimeMs;
    }

    /**
     * 更新 sp 的 running noti config json 的次数与时间
     * 且更新 sp 的 tmnoti show time
     * @param notiJson TmNoti json 内容
     * @throws JSONException 真的遇到异常
     */
    public synchronized void saveNotificationTimeAndCount(JSONObject notiJson)
            throws JSONException {
        // getString throws JSONException if the notice id key is missing, so nothing is saved in
        // that case.
        String tmnoti_json_key_notice_id = mContext.getString(R.string.tmnoti_json_key_notice_id);
        String noticeId = notiJson.getString(tmnoti_json_key_notice_id);
        saveTmNotiTimeAndCount(noticeId);
    }

    /**
     * Both public overloads end here. Because synchronized is reentrant, calling it while already
     * holding this monitor does not block.
     */
    private synchronized void saveTmNotiTimeAndCount(String noticeId)
            throws JSONException {
        String tmnoti_json_key_notice_id = mContext.getString(R.string.tmnoti_json_key_notice_id);
        SharedPreferences sp = Utils.getSharedPreferences(mContext);
        String tmnoti_sp_key_running_noti_config
                = mContext.getString(R.string.tmnoti_sp_key_running_noti_config);
        String runningTmNotiJsonStr = sp.getString(tmnoti_sp_key_running_noti_config, null);
        if (runningTmNotiJsonStr != null) {
            // A null parse result skips the update silently, as does a missing string above.
            JSONObject runningTmNotiJson = Utils.parseJsonString(runningTmNotiJsonStr);
            if (runningTmNotiJson != null) {
                String tmnoti_json_key_list
                        = mContext.getString(R.string.tmnoti_json_key_list);
                // optJSONArray yields null when the list key is missing or not an array, which
                // also skips the update.
                JSONArray notiArr = runningTmNotiJson.optJSONArray(tmnoti_json_key_list);
                // 遍历保存 TmNoti 次数并更新 sp
                if (notiArr != null) {
                    JSONObject tempNoti = null;
                    // Searches for the first entry whose notice id matches; entries that are not
                    // objects are passed over.
                    for (int i = 0, length = notiArr.length(); i < length; ++i) {
                        tempNoti = notiArr.optJSONObject(i);
                        if (tempNoti != null) {
                            String tempNoticeId = tempNoti.optString(tmnoti_json_key_notice_id);
                            if (noticeId.equals(tempNoticeId))
                                break;
                        }
                        // Reset on every non-matching pass, so after the loop tempNoti is non-null
                        // only when the break was taken on a match.
                        tempNoti = null;
                    }
                    if (tempNoti != null) {
                        // 纪录 TmNoti Time & Count
                        String tmnoti_json_key_show_count
                                = mContext.getString(R.string.tmnoti_json_key_show_count);
                        // optInt gives 0 when the count is missing. A count of 3 becomes 4, and
                        // the show time becomes now.
                        int currentCount = tempNoti.optInt(tmnoti_json_key_show_count);
                        tempNoti.put(mContext.getString(R.string.tmnoti_json_key_show_time),
                                System.currentTimeMillis()).put(tmnoti_json_key_show_count, currentCount + 1);
                        // 纪录最近显示 TmNoti 之时间
                        String tmnoti_sp_key_show_notification_time
                                = mContext.getString(R.string.tmnoti_sp_key_show_notification_time);
                        // The updated running config and the latest show time are written in one
                        // edit. They use separate currentTimeMillis calls, so the two values may
                        // differ by a few milliseconds.
                        sp.edit().putString(tmnoti_sp_key_running_noti_config,
                                runningTmNotiJson.toString())
                                .putLong(tmnoti_sp_key_show_notification_time,
                                        System.currentTimeMillis()).apply();
                    }
                }
            }
        }
    }

    /**
     * 更新 sp 的 running noti config json 的次数与时间
     * @param attribute TmNotiAttribute
     * @throws JSONException 真的遇到异常
     */
    public synchronized void saveNotificationTimeAndCount(TmNotiInitCallback.TmNotiAttribute attribute)
            throws JSONException {
        // Delegates using the attribute's notice id.
        saveTmNotiTimeAndCount(attribute.noticeId());
    }

    /**
     * 对显示的 name 目标的 tmnoti 进行动作触发
     * @param name name
     * @throws JSONException json 转换异常错误
     */
    public void showNotiByName(String name) throws JSONException {
        // An empty name returns at once without reading preferences.
        if (!Utils.hasValue(name)) return;
        // 取得目前运作中的 tmnoti pkg json content
        JSONObject configTmNoti = getRunningNotiConfig();
        if (configTmNoti != null) {
            String tmnoti_json_key_list = mContext.getString(R.string.tmnoti_json_key_list);
            // getJSONArray throws if the stored config has no list, unlike the opt lookups used
            // elsewhere.
            JSONArray config = configTmNoti.getJSONArray(tmnoti_json_key_list);
            for (int i = 0, length = config.length(); i < length; ++i) {
                JSONObject json = config.getJSONObject(i);
                NotiJsonAttribute attr = NotiJsonAttribute.newInstance(mContext, json);
                String msgName = attr.msgName();
                // Only the first entry whose message name matches is triggered.
                if (Utils.hasValue(msgName) && (msgName.equals(name))) {
                    // 特例设定
                    String update = mContext.getString(R.string.tmnoti_msg_name_update);
                    // For the update message, style is set to the index in tmnoti_dia_styles whose
                    // resource is the update dialog layout. If no slot matches, the style is left
                    // as parsed.
                    if (update.equals(msgName)) {
                        TypedArray ta = mContext.getResources().obtainTypedArray(R.array.tmnoti_dia_styles);
                        for (int j = 0; j < ta.length(); j++) {
                            if (ta.getResourceId(j, 0) == R.layout.dia_tmnoti_update) {
                                attr.style(j);
                                break;
                            }
                        }
                        // The TypedArray is recycled once the scan is done, including after an
                        // early break.
                        ta.recycle();
                    }

                    // Sends the matched entry to the same ready check used by polling.
                    TmNotiImpl.getInstance(mContext).handler().sendMessage(
                            R.integer.tmnoti_msg_check_notification_ready, attr);
                    break;
                }
            }

        }
    }

    /**
     * 对显示的 id 目标的 tmnoti 进行动作触发
     * @param noticeId noticeId 有时会在 Notification Intent
     * @throws JSONException json 转换异常错误
     */
    public void showNotiById(String noticeId) throws JSONException {
        // Same flow as showNotiByName, but matched on notice id and without the update-style
        // special case.
        if (!Utils.hasValue(noticeId)) return;
        // 取得目前运作中的 tmnoti pkg json content
        JSONObject configTmNoti = getRunningNotiConfig();
        if (configTmNoti != null) {
            String tmnoti_json_key_list = mContext.getString(R.string.tmnoti_json_key_list);
            JSONArray config = configTmNoti.getJSONArray(tmnoti_json_key_list);
            for (int i = 0, length = config.length(); i < length; ++i) {
                JSONObject json = config.getJSONObject(i);
                NotiJsonAttribute attr = NotiJsonAttribute.newInstance(mContext, json);
                String tempNoticeId = attr.noticeId();
                // The first entry with an equal, non-empty notice id wins.
                if (Utils.hasValue(tempNoticeId) && (tempNoticeId.equals(noticeId))) {
                    TmNotiImpl.getInstance(mContext).handler().sendMessage(
                            R.integer.tmnoti_msg_check_notification_ready, attr);
                    break;
                }
            }

        }
    }

    /**
     * 对显示的 nameOrId 目标的 tmnoti 进行动作触发
     * @param nameOrId id or name
     * @throws JSONException json 转换异常错误
     */
    public void showNotiByIdOrName(String nameOrId) throws JSONException {
        if (!Utils.hasValue(nameOrId)) return;
        // 取得目前运作中的 tmnoti pkg json content
        JSONObject configTmNoti = getRunningNotiConfig();
        if (configTmNoti != null) {
            String tmnoti_json_key_list = mContext.getString(R.string.tmnoti_json_key_list);
            JSONArray config = configTmNoti.getJSONArray(tmnoti_json_key_list);
            for (int i = 0, length = config.length(); i < length; ++i) {
                JSONObject json = config.getJSONObject(i);
                NotiJsonAttribute attr = NotiJsonAttribute.newInstance(mContext, json);
                String noticeId = attr.noticeId();
                String msgName = attr.msgName();
                // An entry matches when either its id or its name equals the argument, and the
                // first such entry in array order wins; no style adjustment is applied here.
                if ((Utils.hasValue(noticeId) && (noticeId.equals(nameOrId)))
                        || Utils.hasValue(msgName) && (msgName.equals(nameOrId))
                        ) {
                    TmNotiImpl.getInstance(mContext).handler().sendMessage(
                            R.integer.tmnoti_msg_check_notification_ready, attr);
                    break;
                }
            }

        }
    }

    /**
     * 当下生效的 running config
     * @return JSONObject or null
     */
    @Nullable
    public JSONObject getRunningNotiConfig() {
        // Reads the stored running config fresh on every call, so each call reflects the latest
        // saved state.
        return getRunningNotiConfig(Utils.getSharedPreferences(mContext));
    }

    /**
     * 当下生效的 running config
     * @param sp SharedPreferences
     * @return JSONObject or null
     */
    @Nullable
    private JSONObject getRunningNotiConfig(SharedPreferences sp) {// 取得目前运作中的 tmnoti pkg json content
        // The key resolves to the same running-config entry that the count and new-day methods
        // rewrite.
        String tmntotiRunningConfigStr = sp.getString(
                mContext.getString(R.string.tmnoti_sp_key_running_noti_config), null);
        JSONObject runningTmNotiJson = Utils.parseJsonString(tmntotiRunningConfigStr);
        return runningTmNotiJson;
    }


    /**
     * 每小时上报一次 running config 中各 tmnoti 的机会
     */
    public void reportTmNotiHourly() {
        SharedPreferences sp = Utils.getSharedPreferences(mContext);

        // Throttles reporting to once per hour. For example, with the last report at 0 a call
        // always proceeds; a call 30 minutes after a report returns.
        String key = mContext.getString(R.string.tmnoti_sp_key_report_tmnoti_time);
        long lastTime = sp.getLong(key, 0);
        long now = System.currentTimeMillis();
        if ((now - lastTime) < TimeUnit.HOURS.toMillis(1)) {
            return;
        }

        JSONObject configTmNoti = getRunningNotiConfig(sp);
        if (configTmNoti != null) {
            String tmnoti_json_key_list = mContext.getString(R.string.tmnoti_json_key_list);
            JSONArray notiArray = configTmNoti.optJSONArray(tmnoti_json_key_list);
            // With an empty or missing list, no timestamp is written, so the next call checks
            // again.
            if (notiArray != null && notiArray.length() > 0) {
                for (int i = 0; i < notiArray.length(); i++) {
                    JSONObject notiJson = notiArray.optJSONObject(i);
                    if (notiJson != null) {
                        // Logs one chance event per entry that is an object.
                        TmNotiImpl.getInstance(mContext).logEvent(
                                R.string.tmnoti_log_event_key_chance, notiJson);
                    }
                }
                // The report time is recorded only after the events are logged.
                sp.edit().putLong(key, System.currentTimeMillis()).apply();
            }
        }
    }

    /**
     * 取得 func type tmnoti config by name
     * @param msgName msg name
     * @return JSONObject or null
     */
    public JSONObject findFuncNotiByName(String msgName) {
        // Runs a linear search of the stored list and returns the first entry whose non-empty
        // message name equals msgName, or null if none does or nothing is stored.
        final JSONObject runningTmNotiJson = getRunningNotiConfig();
        JSONObject targetNoti = null;
        if (runningTmNotiJson != null) {
            JSONArray notiArray = runningTmNotiJson.optJSONArray(
                    mContext.getString(R.string.tmnoti_json_key_list));
            if (notiArray != null) {
                String tmnoti_json_key_msg_name
                        = mContext.getString(R.string.tmnoti_json_key_msg_name);
                for (int i = 0; i < notiArray.length(); i++) {
                    JSONObject notiJson = notiArray.optJSONObject(i);
                    if (notiJson != null) {
                        String targetMsgName = notiJson.optString(tmnoti_json_key_msg_name);
                        // hasValue guards the stored name; a null msgName never equals it, so the
                        // result is null.
                        if (Utils.hasValue(targetMsgName) && targetMsgName.equals(msgName)) {
                            targetNoti = notiJson;
                            break;
                        }
                    }
                }
            }
        }
        return targetNoti;
    }

    /**
     * 检查是否需要显示 更新对话框
     * @throws JSONException json 转换异常错误
     */
    public void checkToShowUpdateDialog() throws JSONException {
        // Looks up the update entry by its message name in the running config.
        String update = mContext.getString(R.string.tmnoti_msg_name_update);
        JSONObject notiJson = findFuncNotiByName(update);
        if (notiJson != null) {
            NotiJsonAttribute attr = NotiJsonAttribute.newInstance(mContext, notiJson);
            TypedArray ta = mContext.getResources().obtainTypedArray(R.array.tmnoti_dia_styles);
            for (int j = 0; j < ta.length(); j++) {
                // The default is a different dialog layout, so a slot without a resource can never
                // be taken as the update layout.
                int def = R.layout.dia_tmnoti_img_txt_ad_btn2;
                if (ta.getResourceId(j, def) == R.layout.dia_tmnoti_update) {
                    // When the update layout is found, this sets its style index, a Google Play
                    // market intent for this package, and marks the notification as app-triggered.
                    attr.style(j);
                    attr.intent(Utils.googlePlayMarket(mContext.getPackageName()));
                    attr.triggerByApp(true);
                    break;
                }
            }
            ta.recycle();

            // The entry is sent for the ready check even when no update-layout slot was found.
            TmNotiImpl.getInstance(mContext).handler().sendMessage(
                    R.integer.tmnoti_msg_check_notification_ready, attr);
        }
    }
}
