/*
 * Wraps the shared AdAppHelper instance to load and show native and full-screen ads, logging each
 * step as a Firebase event. The native paths check whether an ad is ready at the load position and
 * request a new one if not. They then ask the helper to place an ad into the given FrameLayout.
 * The full-screen paths make the same readiness check before calling showFullAd. isNewDay and
 * putAdcount share one stored date through AppSetting, so whichever runs first on a new day is the
 * one that sees the change.
 */
package com.solvonex.albummanagement.ad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.welvelio.adsplugin.ads.AdAppHelper;
import com.welvelio.adsplugin.ads.AdNetwork;
import com.welvelio.adsplugin.ads.listener.AdStateListener;
import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.firebase.Firebase;
import com.solvonex.albummanagement.hidden.AppSetting;
import com.solvonex.albummanagement.hidden.SharedPreferencesUtil;
import com.solvonex.albummanagement.hidden.TimeUntil;

public class AdsUtils {
    public static int NATIVE_180 = 180;
    public static int NATIVE_250 = 250;

    public AdsUtils() {
    }

    public static void loadNative() {
    }

    public static void showNative(int adType, FrameLayout container, String eventName, AdStateListener adStateListener, int posiont) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the ad takes the full width with its
        // height sized to the ad, centered.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(-1, -2);
        adParams.gravity = Gravity.CENTER;

        // A null listener skips this call, which leaves whatever listener the shared helper
        // already holds in place.
        if (adStateListener != null) {
            AdAppHelper.getInstance(App.getInstance()).setAdStateListener(adStateListener);
        }
        try {
            container.removeAllViews();
            // getNative runs later from the container's message queue, after removeAllViews has
            // cleared it. The surrounding try does not catch errors thrown inside that deferred
            // call.
            container.post(() -> AdAppHelper.getInstance(App.getInstance()).getNative(0, posiont, container, adParams, eventName + "_native"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadNativeNoAnm(@NonNull Context context, @NonNull FrameLayout container, String eventName, int loadAdType, int showAdType) {
        // Without an event name, the caller's class simple name is used; a context of class
        // MainActivity logs as "MainActivity".
        if (TextUtils.isEmpty(eventName)) {
            eventName = context.getClass().getSimpleName();
        }

        String currentLogName = eventName;

        if (!AdAppHelper.getInstance(context).isNativeLoaded(loadAdType)) {
            AdAppHelper.getInstance(context).loadNewNative(loadAdType);
            // "ad_load_failed" here only means no ad was ready at call time; a new load is
            // requested and getNative below still runs.
            Firebase.getInstance(context).logEvent("ad_load_failed", currentLogName);
        } else {
            Firebase.getInstance(context).logEvent("ad_load_success", currentLogName);
        }

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
        AdAppHelper.getInstance(context).getNative(loadAdType, showAdType, container, adParams, currentLogName);

        Firebase.getInstance(context).logEvent("ad_show", currentLogName);
    }

    /**
     * Only warms the cache: it requests a native ad when none is ready and logs readiness, but
     * places nothing.
     */
    public static void loadNativeNoShow(@NonNull Context context, @NonNull String eventName, int loadAdType) {
        if (!AdAppHelper.getInstance(context).isNativeLoaded(loadAdType)) {
            Firebase.getInstance(context).logEvent("native广告没准备好", eventName);
            AdAppHelper.getInstance(context).loadNewNative(loadAdType);
        } else {
            Firebase.getInstance(context).logEvent("native广告准备好", eventName);
        }
    }

    public static void showFull(@NonNull Context context, String firebaseName,
                                boolean showDefaultFullAd, int showPosition,
                                int showCountNoAd) {
        // false limits both the readiness check and the show to the Admob network; true lets the
        // helper use any network for that position.
        if (!showDefaultFullAd) {
            // 只用 admob
            if (!AdAppHelper.getInstance(context).isFullAdLoaded(showPosition, AdNetwork.Admob)) {
                Firebase.getInstance(context).logEvent("全屏广告没准备好", firebaseName);
                Firebase.getInstance(context).logEvent("Admob全屏广告没准备好", firebaseName);
                AdAppHelper.getInstance(context).loadNewInterstitial();
            } else {
                Firebase.getInstance(context).logEvent("全屏广告准备好", firebaseName);
                Firebase.getInstance(context).logEvent("Admob全屏广告准备好", firebaseName);
            }
            // showFullAd is called even when the ad was not ready, right after a new interstitial
            // is requested.
            AdAppHelper.getInstance(context).showFullAd(showPosition, AdNetwork.Admob, firebaseName);
        } else {
            if (!AdAppHelper.getInstance(context).isFullAdLoaded(showPosition)) {
                Firebase.getInstance(context).logEvent("全屏广告没准备好", firebaseName);
                Firebase.getInstance(context).logEvent("All全屏广告没准备好", firebaseName);
                AdAppHelper.getInstance(context).loadNewInterstitial();
            } else {
                Firebase.getInstance(context).logEvent("全屏广告准备好", firebaseName);
                Firebase.getInstance(context).logEvent("All全屏广告准备好", firebaseName);
            }
            AdAppHelper.getInstance(context).showFullAd(showPosition, firebaseName);
        }
    }

    public static void showFullAd(String eventName) {
        if (AdAppHelper.getInstance(App.getInstance()).isFullAdLoaded(0)) {
            Firebase.getInstance(App.getInstance()).logEvent("全屏广告", "准备成功", eventName + "_全屏");
        } else {
            AdAppHelper.getInstance(App.getInstance()).loadNewInterstitial();
            Firebase.getInstance(App.getInstance()).logEvent("全屏广告", "准备失败", eventName + "_全屏");
        }
        AdAppHelper.getInstance(App.getInstance()).showFullAd(eventName);
        Firebase.getInstance(App.getInstance()).logEvent("全屏广告", eventName + "_全屏");
    }

    public static String getCustomCtrlValue(String key, String defaultValue) {
        // A null default is rejected up front because the default is also what gets returned when
        // the key is null or the helper returns null.
        if (defaultValue == null) {
            throw new NullPointerException("默认的vlalue不能为null");
        }
        if (key != null) {
            String value = AdAppHelper.getInstance(App.getInstance()).getCustomCtrlValue(key, defaultValue);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;

    }

    public static int getCustomCtrlValue(String key, int defaultValue) {
        try {
            // The int default travels as text and is parsed back, so a missing key returns it
            // unchanged. A stored "12" gives 12, while "abc" fails parsing and falls back to the
            // default.
            return Integer.parseInt(getCustomCtrlValue(key, String.valueOf(defaultValue)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean isNewDay() {
        String newDay = TimeUntil.getNowDay();
        String oldDay = AppSetting.getTempDate();
        // Starts as true, so the first call, with no stored date, counts as a new day and stores
        // today's date.
        boolean isNewDay = true;
        if (!TextUtils.isEmpty(oldDay)) {
            if (newDay.equals(oldDay)) {
                isNewDay = false;
            } else {
                // Storing the new date here makes a second call on the same day return false. A
                // later putAdcount then finds the dates equal and skips its reset.
                AppSetting.setTempDate(newDay);
            }
        } else {
            AppSetting.setTempDate(newDay);
        }
        return isNewDay;
    }

    public static void putAdcount() {
        String newDay = TimeUntil.getNowDay();
        String oldDay = AppSetting.getTempDate();
        if (TextUtils.isEmpty(oldDay)) {
            AppSetting.setTempDate(newDay);
            return;
        }
        // An empty current day also stops the reset, so counters are cleared only when both dates
        // exist and differ.
        if (TextUtils.isEmpty(newDay) || newDay.equals(oldDay)) {
            return;
        }
        // On a day change, the "itm_show_count" preference goes back to "0", the load-failure
        // count to 0 and the show type to -1, along with the new stored date.
        SharedPreferencesUtil.setUserDefaultString(App.getInstance(), "itm_show_count", "0");
        AppSetting.setTempDate(newDay);
        AppSetting.setAdloadFailedCount(0);
        AppSetting.setShowType(-1);
    }

    public static boolean isNativeLoaded(Context context, int showPosition) {
        return AdAppHelper.getInstance(context).isNativeLoaded(showPosition);
    }

    public static void loadNativeWithAnimation(@NonNull Context context, @NonNull FrameLayout container, String eventName, int loadAdType, int showAdType) {
        if (TextUtils.isEmpty(eventName)) {
            eventName = context.getClass().getSimpleName();
        }

        String currentLogName = eventName;

        if (!AdAppHelper.getInstance(context).isNativeLoaded(loadAdType)) {
            AdAppHelper.getInstance(context).loadNewNative(loadAdType);
            Firebase.getInstance(context).logEvent("ad_load_failed", currentLogName);
        } else {
            Firebase.getInstance(context).logEvent("ad_load_success", currentLogName);
        }

        // 加载动画
        final ObjectAnimator animator = ObjectAnimator.ofFloat(
                container, "translationX",
                -20, 20, -10, 10, -5, 5, 0
        );
        // The keyframes -20, 20, -10, 10, -5, 5, 0 swing the container sideways with shrinking
        // amplitude over one second and end at 0, so it comes to rest unshifted.
        animator.setDuration(1000);
        animator.start();

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
        AdAppHelper.getInstance(context).getNative(loadAdType, showAdType, container, adParams, currentLogName);

        //native广告商Event：广告出现
        Firebase.getInstance(context).logEvent("ad_show", currentLogName);
    }

}
