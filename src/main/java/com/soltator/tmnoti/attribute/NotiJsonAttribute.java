/*
 * Wraps one notification entry from the config JSON and turns its raw fields into typed values and
 * decisions. Each getter reads a key whose name comes from a string resource, using the opt
 * helpers of BaseAttribute, and the derived predicates compare those values against codes kept as
 * integer resources. A few setters write back into the same JSON object (show count, show time,
 * style, intent), so the values travel with the entry when TmNotiConfigAttribute.save serializes
 * it. Button and logo sub-attributes are built over this same JSON object and come back as null
 * when their key is absent.
 */
package com.soltator.tmnoti.attribute;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.TmNotiInitCallback;
import com.soltator.tmnoti.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiJsonAttribute extends BaseAttribute implements TmNotiInitCallback.TmNotiAttribute {

    // called by app
    private boolean mTriggerByApp;

    private NotiJsonAttribute(Context context, JSONObject json) {
        super(context, json);
    }

    @Override
    @NonNull
    public String noticeId() {
        return optStringByRes(R.string.tmnoti_json_key_notice_id);
    }

    @Override
    @NonNull
    public String msgName() {
        return optStringByRes(R.string.tmnoti_json_key_msg_name);
    }

    @Override
    public boolean isNotify() {
        return type() == getResources().getInteger(R.integer.tmnoti_noti_type_notification);
    }

    @Override
    public boolean isDialog() {
        return type() == getResources().getInteger(R.integer.tmnoti_noti_type_dialog);
    }

    public String title() {
        return optStringByRes(R.string.tmnoti_json_key_title);
    }

    public String detail() {
        return optStringByRes(R.string.tmnoti_json_key_detail);
    }

    public int startTime() {
        return optIntByRes(R.string.tmnoti_json_key_start_time);
    }

    public int endTime() {
        return optIntByRes(R.string.tmnoti_json_key_end_time);
    }

    public int timeInterval() {
        return optIntByRes(R.string.tmnoti_json_key_time_interval);
    }

    public int noticeCount() {
        return optIntByRes(R.string.tmnoti_json_key_notice_count);
    }

    @Override
    @NonNull
    public String languageCode() {
        return optStringByRes(R.string.tmnoti_json_key_language_code);
    }

    public int inactiveDay() {
        return optIntByRes(R.string.tmnoti_json_key_inactive_day);
    }

    public int screenOn() {
        return optIntByRes(R.string.tmnoti_json_key_screen_on);
    }

    public int inForeground() {
        return optIntByRes(R.string.tmnoti_json_key_app_status);
    }

    public int type() {
        // When the type key is missing, the fallback is the integer resource for the undefined
        // type rather than a plain zero.
        return optIntByResWithDefault(R.string.tmnoti_json_key_type, R.integer.tmnoti_noti_type_undefined);
    }

    public int screenDensity() {
        return optIntByRes(R.string.tmnoti_json_key_screen_density);
    }

    public int priority() {
        return optIntByRes(R.string.tmnoti_json_key_priority);
    }

    public int style() {
        return optIntByRes(R.string.tmnoti_json_key_style);
    }

    public String img() {
        return optStringByRes(R.string.tmnoti_json_key_img);
    }

    public String bgImg() {
        return optStringByRes(R.string.tmnoti_json_key_bgimg);
    }

    public String titleColor() {
        return optStringByRes(R.string.tmnoti_json_key_title_color);
    }

    public String bgColor() {
        return optStringByRes(R.string.tmnoti_json_key_bgcolor);
    }

    public float titleSize() {
        return optFloatByRes(R.string.tmnoti_json_key_title_size);
    }

    public float detailSize() {
        return optFloatByRes(R.string.tmnoti_json_key_detail_size);
    }

    public String intent() {
        return optStringByRes(R.string.tmnoti_json_key_intent);
    }

    public int adStyle() {
        // With no ad style key, the fallback is the neither code, so shouldNotShowAd reports true
        // for such an entry.
        return optIntByResWithDefault(R.string.tmnoti_json_key_ad_style, R.integer.tmnoti_adstyle_neither);
    }

    public int nativeAdHeight() {
        return optIntByResWithDefault(R.string.tmnoti_json_key_native_ad_height, R.integer.tmnoti_native_ad_default_height_dp);
    }

    public int radius() {
        return optIntByRes(R.string.tmnoti_json_key_radius);
    }

    public String detailColor() {
        return optStringByRes(R.string.tmnoti_json_key_detail_color);
    }

    public NotiJsonAttribute showCount(int showCount) throws JSONException {
        // The count is stored in json() rather than in a field, so showCount() reads it back from
        // there and it is saved along with the entry.
        json().put(getContext().getString(R.string.tmnoti_json_key_show_count), showCount);
        return this;
    }

    public NotiJsonAttribute showTime(long showTime) throws JSONException {
        json().put(getContext().getString(R.string.tmnoti_json_key_show_time), showTime);
        return this;
    }

    public NotiJsonAttribute triggerByApp(boolean triggerByApp) {
        mTriggerByApp = triggerByApp;
        return this;
    }

    ///////////////////////////////////
    // wrapped method
    ///////////////////////////////////
    public boolean triggerByApp() {
        return mTriggerByApp;
    }

    public int showCount() {
        return optIntByRes(R.string.tmnoti_json_key_show_count);
    }

    public long showTime() {
        return optLongByRes(R.string.tmnoti_json_key_show_time);
    }

    /**
     * Check if the provided time is within the settings
     */
    public boolean isInLiveTimeSpan(Calendar calendar) {
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int startTime = startTime();
        int endTime = endTime();
        // The first clause handles a normal window, where start is before end and the hour must
        // fall within start..end inclusive. The second handles a window that wraps past midnight:
        // with start 22 and end 6, hour 23 or hour 3 passes and hour 12 fails. The third handles
        // start equal to end, where only that exact hour matches.
        return (startTime >= endTime || hourOfDay >= startTime && hourOfDay <= endTime)
                && (startTime <= endTime || hourOfDay >= startTime || hourOfDay <= endTime)
                && (startTime != endTime || startTime == hourOfDay);
    }

    public long timeIntervalMilli() {
        // The interval is stored in minutes. For example, 30 becomes 1,800,000 ms.
        return TimeUnit.MINUTES.toMillis(timeInterval());
    }

    public boolean exceedMaxCount() {
        // The check is inclusive. With noticeCount 3, a showCount of 3 already counts as exceeded,
        // so at most three showings pass this check.
        return showCount() >= noticeCount();
    }

    public boolean showWhenScreenOn() {
        return screenOn() == getResources().getInteger(R.integer.tmnoti_screen_on_on);
    }

    public boolean showWhenScreenOff() {
        return screenOn() == getResources().getInteger(R.integer.tmnoti_screen_on_off);
    }

    public boolean showOnBothForegroundAndBackground() {
        return inForeground() == getResources().getInteger(R.integer.tmnoti_in_app_status_both_side);
    }

    public boolean showOnlyForeground() {
        return inForeground() == getResources().getInteger(R.integer.tmnoti_in_app_status_inside);
    }

    public boolean showOnlyBackground() {
        return inForeground() == getResources().getInteger(R.integer.tmnoti_in_app_status_outside);
    }

    public int dpi() {
        int result = getResources().getInteger(R.integer.tmnoti_screen_density_xhdpi_dpi);
        // Any density code other than xxhdpi, including a missing one, keeps the xhdpi reference
        // dpi.
        if (screenDensity() == getResources().getInteger(R.integer.tmnoti_screen_density_xxhdpi)) {
            result = getResources().getInteger(R.integer.tmnoti_screen_density_xxhdpi_dpi);
        }
        return result;
    }

    public float scale() {
        // The result is the ratio of the device density to the reference dpi chosen by dpi(). For
        // instance, a reference of 320 on a 480 dpi screen gives 1.5.
        return getResources().getDisplayMetrics().densityDpi / (float) dpi();
    }

    public File imgFile() {
        return toLocalImageFile(img());
    }

    public File bgImgFile() {
        return toLocalImageFile(bgImg());
    }

    public boolean hasTitleColor() {
        return Utils.hasValue(titleColor());
    }

    @ColorInt
    public int titleColorInt() {
        // Call hasTitleColor first. Color.parseColor throws IllegalArgumentException when the
        // normalized string is not a colour it accepts.
        return Color.parseColor(Utils.normalizeColor(titleColor()));
    }

    public boolean hasBgColor() {
        return Utils.hasValue(bgColor());
    }

    @ColorInt
    public int bgColorInt() {
        return Color.parseColor(Utils.normalizeColor(bgColor()));
    }

    public boolean hasDetailColor() {
        return Utils.hasValue(detailColor());
    }

    public int detailColorInt() {
        return Color.parseColor(Utils.normalizeColor(detailColor()));
    }

    public ActionButtonAttribute positiveButton() {
        // return null if it does not exist
        return PositiveActionAttribute.newInstance(getContext(), json());
    }

    public ActionButtonAttribute negativeButton() {
        // return null if it does not exist
        return NegativeActionAttribute.newInstance(getContext(), json());
    }

    public ActionButtonAttribute logo() {
        // return null if it does not exist
        return LogoActionAttribute.newInstance(getContext(), json());
    }

    public boolean showOnlyScreenOn() {
        return screenOn() == getResources().getInteger(R.integer.tmnoti_screen_on_on);
    }

    public boolean showOnlyScreenOff() {
        return screenOn() == getResources().getInteger(R.integer.tmnoti_screen_on_off);
    }

    public boolean showOnlyActiveUser() {
        return inactiveDay() == 0;
    }

    /**
     * Return true if this notification could fire an event
     */
    public boolean isFunctional() {
        return Utils.hasValue(msgName());
    }

    public boolean isShorterThanInterval(long startTime) {
        // startTime is an epoch time in milliseconds. With a 30-minute interval, a start 10
        // minutes ago returns true and one 45 minutes ago returns false.
        return System.currentTimeMillis() - startTime < timeIntervalMilli();
    }

    @LayoutRes
    public int styleLayoutResId() {
        // use the first style if the style is out of bound
        TypedArray arr = getResources().obtainTypedArray(R.array.tmnoti_dia_styles);
        int style = style();
        // A negative or too-large style index falls back to the first layout, so a bad config
        // value still yields a layout.
        if (style < 0 || style >= arr.length()) {
            style = 0;
        }
        // The fallback layout is used when the array entry at that index is not a resource
        // reference.
        int resId = arr.getResourceId(style, R.layout.dia_tmnoti_img_txt_ad_btn2);
        // A TypedArray must be recycled after use, so the id is copied out before the array is
        // released.
        arr.recycle();
        return resId;
    }

    public boolean shouldShowNativeAd() {
        // The both code counts as native here and as interstitial in shouldShowInterstitialAd, so
        // a both entry triggers each ad path.
        return adStyle() == getResources().getInteger(R.integer.tmnoti_adstyle_native)
                || adStyle() == getResources().getInteger(R.integer.tmnoti_adstyle_both);
    }

    public boolean shouldShowInterstitialAd() {
        return adStyle() == getResources().getInteger(R.integer.tmnoti_adstyle_interstitial)
                || adStyle() == getResources().getInteger(R.integer.tmnoti_adstyle_both);
    }

    public boolean shouldShowBothTypeAd() {
        return adStyle() == getResources().getInteger(R.integer.tmnoti_adstyle_both);
    }

    public boolean shouldNotShowAd() {
        return adStyle() == getResources().getInteger(R.integer.tmnoti_adstyle_neither);
    }

    @SuppressWarnings("WeakerAccess")
    public NotiJsonAttribute style(int style) throws JSONException {
        json().put(getStringByRes(R.string.tmnoti_json_key_style), style);
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public NotiJsonAttribute intent(String intent) throws JSONException {
        json().put(getStringByRes(R.string.tmnoti_json_key_intent), intent);
        return this;
    }

    public Intent activityIntent() {
        Intent intent = new Intent();
        // Only a component is set and no action, so the intent targets exactly the class named by
        // the intent string.
        intent.setComponent(Utils.createComponent(getContext(), intent()));
        return intent;
    }

    public Intent activityIntentNewTask() {
        Intent intent = activityIntent();
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // activity, such as a service or receiver. setFlags replaces any flags set before.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static NotiJsonAttribute newInstance(Context context, JSONObject json) {
        return new NotiJsonAttribute(context, json);
    }
}
