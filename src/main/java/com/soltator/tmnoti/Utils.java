/*
 * Static helpers for the notification code: reading streams, downloading images into an
 * app-private folder, parsing JSON, normalizing colors, building intents from strings, gated
 * logging and density lookups. A downloaded image is stored in the image folder under its
 * URL-encoded URL, and fetchAndSaveFile and convertImageUrlToLocalFile name files the same way, so
 * a file saved by one is found by the other and by localImageExist. parseInent tries URL forms
 * first and then falls back to createComponent, which completes short class names through
 * normalizeActivityName.
 */
package com.soltator.tmnoti;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * The preferences file name comes from a string resource. MODE_PRIVATE keeps the file readable
     * only by this app.
     */
    public static final SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.tmnoti_fcm_topic_show_notification), Context.MODE_PRIVATE);
    }

    /**
     * 从输入流中读取字符串
     *
     * @throws IOException 读取流失败时抛出
     */
    @NonNull
    public static final String readStringFromInputStream(@NonNull InputStream stream) throws IOException {
        // 1使用缓存流
        // 2读取为下行的字符串
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        // 3拼接字符串
        StringBuilder sb = new StringBuilder();
        // readLine drops line terminators and nothing is added back, so lines are joined directly;
        // "a\nb" becomes "ab". The caller keeps ownership of the stream, which is not closed here.
        String temp;
        while ((temp = reader.readLine()) != null) {
            sb.append(temp);
        }
        return sb.toString();
    }

    /**
     * 获取TmNoti通知所在的文件夹 不保证该文件夹存在里面的内容
     */
    @NonNull
    public static File getTmNotiImgFolder(Context context) {
        // The folder sits under internal storage, and mkdir creates only this one level. Its
        // result is not checked, so the returned File may still not exist.
        File extFs = context.getFilesDir();
        File tmnotiFolder = new File(extFs, context.getString(R.string.tmnoti_image_folder));
        if (tmnotiFolder.exists() == false) {
            tmnotiFolder.mkdir();
        }
        return tmnotiFolder;
    }

    /**
     * 从输入流保存到文件 文件创建所在的文件夹保证已经存在 实际大小与总大小不符时删除该文件
     */
    public static void saveFileFromInputStream(File destination, InputStream stream, int totalLength) throws IOException {
        // Only the output stream is closed in the finally block; the input stream belongs to the
        // caller.
        BufferedInputStream bis = new BufferedInputStream(stream);
        FileOutputStream fos = new FileOutputStream(destination);
        byte[] buf = new byte[4096];
        int count = 0;
        int readCount;
        try {
            while ((readCount = bis.read(buf)) != -1) {
                count += readCount;
                fos.write(buf, 0, readCount);
            } // 循环读,循环写
            Utils.debug(Utils.class, "下载文件 " + destination + " 总大小 " + totalLength + " 实际大小 " + count);
            fos.flush();
        } finally {
            fos.close();
        }
        // A negative totalLength means the length is unknown, so the check is skipped. Example:
        // totalLength 1000 and count 900 means the short file is deleted, so a later existence
        // check treats it as missing.
        if (totalLength >= 0 && count != totalLength) {
            destination.delete();
        }
    }

    /**
     * 抓取指定URL的文件 保存到指定的文件夹内
     *
     * @throws IOException
     */
    public static void fetchAndSaveFile(File destFolder, String fileUrl) throws IOException {
        // 文件的路径
        String urlEncode = URLEncoder.encode(fileUrl);
        // Existing files are never downloaded again, so each URL is fetched at most once per
        // folder.
        File localFile = new File(destFolder, urlEncode);
        if (localFile.exists() == false) {
            URL iconUrl = new URL(fileUrl);
            HttpURLConnection connection = (HttpURLConnection) iconUrl.openConnection();
            try {
                // Connect and read each get their own 20-second limit; a timeout surfaces as an
                // IOException to the caller.
                connection.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(20));
                connection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(20));
                // Only status 200 saves a file; any other status returns quietly with nothing
                // written.
                if (HttpsURLConnection.HTTP_OK == (connection.getResponseCode())) {
                    InputStream input = connection.getInputStream();
                    try {
                        // getContentLength gives -1 when the server sends no length, which turns
                        // off the size check in saveFileFromInputStream.
                        saveFileFromInputStream(localFile, input,
                                connection.getContentLength());
                    } finally {
                        input.close();
                    }
                }
            } finally {
                connection.disconnect();
            }
        }
    }

    @Nullable
    public static JSONObject parseJsonString(String jsonString) {
        // Null, empty and the literal text "null" all return null without parsing. Malformed JSON
        // is passed to handleException and also yields null.
        if (Utils.hasValue(jsonString)) {
            try {
                return new JSONObject(jsonString);
            } catch (JSONException e) {
                TmNotiImpl.handleException(e);
            }
        }
        return null;
    }

    /**
     * This uses the same naming rule as fetchAndSaveFile, so it points at the file a download
     * would have written.
     */
    public static File convertImageUrlToLocalFile(File destFolder, String url) {
        String urlEncode = URLEncoder.encode(url);
        return new File(destFolder, urlEncode);
    }

    public static boolean localImageExist(File destFolder, String imageUrl) {
        return convertImageUrlToLocalFile(destFolder, imageUrl).exists();
    }

    public static boolean localImageNonexist(File destFolder, String imageUrl) {
        return localImageExist(destFolder, imageUrl) == false;
    }

    /**
     * Expands the three-digit shorthand by doubling each digit, so "#abc" becomes "#aabbcc". Any
     * other input, such as "#aabbcc", "red" or null, is returned unchanged.
     */
    public static String normalizeColor(String color) {
        if (hasValue(color) && color.startsWith("#") && color.length() == 4) {
            StringBuilder builder = new StringBuilder();
            builder.append("#");
            builder.append(color.substring(1, 2));
            builder.append(color.substring(1, 2));
            builder.append(color.substring(2, 3));
            builder.append(color.substring(2, 3));
            builder.append(color.substring(3, 4));
            builder.append(color.substring(3, 4));
            return builder.toString();
        } else {
            return color;
        }
    }

    /**
     * 将"包名/类名"拆分为包名与类名, 没有包名时包名为null
     */
    public static Pair<String, String> parseComponentName(String componentName) {
        // "com.app/.Main" gives ("com.app", ".Main") and "Main" gives (null, "Main"). Any parts
        // after the second are ignored.
        String[] pair = componentName.split("/");
        if (pair.length == 1) {
            return Pair.create(null, pair[0]);
        } else {
            return Pair.create(pair[0], pair[1]);
        }
    }

    public static ComponentName createComponent(Context context, String componentName) {
        ComponentName component = null;
        // Returns null for null, empty or "null" input. With one part the activity is resolved
        // against this app's package; with two parts the first part is the package.
        if (hasValue(componentName)) {
            String[] pair = componentName.split("/");
            if (pair.length == 1) {
                // For example, "Main" in package "com.app" becomes "com.app.Main".
                String target = normalizeActivityName(context.getPackageName(), pair[0]);
                component = new ComponentName(context, target);
            } else {
                String target = normalizeActivityName(pair[0], pair[1]);
                component = new ComponentName(pair[0], target);
            }
        }
        return component;
    }

    public static Intent parseInent(Context context, String componentName) {
        Intent intent = null;
        // 优先检测是否是合法的Action网址
        if (hasValue(componentName)) {
            // Market links and strings starting with http become ACTION_VIEW intents. Anything
            // else is read as a component, and the result is null if that also fails.
            if (isValidatedMarketUrl(componentName) || isValidatedUrl(componentName)) {
                // 此时应该是一个富跳转
                return new Intent(Intent.ACTION_VIEW, Uri.parse(componentName));
            }

            // 非法的情况下尝试以ComponentName来解析
            ComponentName component = createComponent(context, componentName);
            if (component != null) {
                intent = new Intent();
                intent.setComponent(component);
            }
        }
        return intent;
    }

    /**
     * ("com.app", ".ui.Main") gives "com.app.ui.Main", and ("com.app", "Main") gives
     * "com.app.Main". A name that already starts with the package, or contains a dot without a
     * leading one (such as "org.x.Main"), is returned unchanged.
     */
    private static String normalizeActivityName(String packageName, String activity) {
        if (activity.startsWith(packageName) == false) {
            if (activity.startsWith(".")) {
                activity = packageName + activity;
            } else if (activity.contains(".") == false) {
                activity = packageName + "." + activity;
            }
        }
        return activity;
    }

    public static boolean isEmptyOrNull(@Nullable CharSequence text) {
        // The exact text "null" counts as empty in the same way as null or "".
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    public static boolean hasValue(CharSequence text) {
        return isEmptyOrNull(text) == false;
    }

    public static boolean hasValue(@NonNull JSONObject jsonObj, String key) {
        // True only when the key is present and its value is not JSON null.
        return jsonObj.has(key) && jsonObj.isNull(key) == false;
    }

    public static boolean isMissingOrNull(@NonNull JSONObject jsonObj, String key) {
        return hasValue(jsonObj, key) == false;
    }

    /**
     * Debug output appears only while TmNotiImpl.logSwitch() is on and uses a "TmNoti/" tag
     * prefix. The info methods always log, using the plain class name as the tag.
     */
    public static <T> void debug(Class<T> clazz, String logString) {
        if (TmNotiImpl.logSwitch()) {
            Log.i("TmNoti/" + clazz.getSimpleName(), logString);
        }
    }

    public static void debug(Object who, String logString) {
        debug(who.getClass(), logString);
    }

    public static <T> void info(Class<T> clazz, String logString) {
        Log.i(clazz.getSimpleName(), logString);
    }

    public static <T> void info(Object who, String logString) {
        info(who.getClass(), logString);
    }

    public static void startActivity(Context context, Intent intent) {
        try {
            // Any failure to start the activity, such as no matching activity, is passed to
            // handleException instead of being thrown.
            context.startActivity(intent);
        } catch (Exception e) {
            TmNotiImpl.handleException(e);
        }
    }

    public static float density(Context context, int dpi) {
        return density(context.getResources(), dpi);
    }

    public static float density(Resources res, int dpi) {
        int xhdpi = res.getInteger(R.integer.tmnoti_screen_density_xhdpi);
        int xxhdpi = res.getInteger(R.integer.tmnoti_screen_density_xxhdpi);
        // Maps a dpi value to a scale factor: a value equal to the xhdpi resource gives 2, the
        // xxhdpi resource gives 3, and any other value gives 0.
        return xhdpi == dpi ? 2 : xxhdpi == dpi ? 3 : 0;
    }

    public static float densityScale(Resources res, float dpi) {
        DisplayMetrics metric = res.getDisplayMetrics();
        // The device density divided by the given value; for example, a density of 3.0 and dpi 2
        // give 1.5.
        return metric.density / dpi;
    }

    public static float densityScale(Context context, float dpi) {
        return densityScale(context.getResources(), dpi);
    }

    public static String capitalize(String target) {
        // The first character is upper-cased with the default locale. An empty string throws
        // StringIndexOutOfBoundsException.
        return new StringBuilder()
                .append(target.substring(0, 1).toUpperCase())
                .append(target.substring(1))
                .toString();
    }

    public static String combineJsonKeys(String prefix, String... keys) {
        StringBuilder builder = new StringBuilder(prefix);
        for (String key : keys) {
            // Each key is capitalized and appended after the prefix, so ("bg", "img", "file")
            // gives "bgImgFile".
            key = capitalize(key);
            builder.append(key);
        }
        return builder.toString();
    }

    /**
     * 判断字符串是否是合法的一个http url
     */
    public static boolean isValidatedUrl(String url) {
        // Only a case-insensitive "http" prefix is checked, so both http and https pass and no
        // further URL parsing is done.
        if (hasValue(url) && url.toLowerCase().startsWith("http")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断字符串是否是合法的Market Url
     */
    public static boolean isValidatedMarketUrl(String url) {
        if (hasValue(url) && url.toLowerCase().startsWith("market://details?id=")) {
            return true;
        }
        return false;
    }

    /**
     * 生成跳转谷歌商店的链接
     */
    public static String googlePlayMarket(String packageName) {
        // Locale.ENGLISH keeps the formatted link the same whatever the device locale is.
        return String.format(Locale.ENGLISH, "market://details?id=%s", packageName);
    }

}
