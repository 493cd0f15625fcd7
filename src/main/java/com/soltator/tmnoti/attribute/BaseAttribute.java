/*
 * Wraps a JSONObject and reads its fields by keys held in Android string resources, so subclasses
 * pass resource ids instead of literal key names. The opt helpers return the org.json fallbacks
 * for missing or mistyped keys. toLocalImageFile maps an http image URL to its file in the TmNoti
 * image folder.
 */
package com.soltator.tmnoti.attribute;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

import com.soltator.tmnoti.Utils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseAttribute {
    private Context mContext;
    private JSONObject mJson;

    protected BaseAttribute(Context context, JSONObject json) {
        mContext = context;
        mJson = json;
    }

    protected Context getContext() {
        return mContext;
    }

    public JSONObject json() {
        return mJson;
    }

    protected String optStringByRes(@StringRes int res) {
        // The null fallback makes a missing key come back as null rather than an empty string.
        return mJson.optString(mContext.getString(res), null);
    }

    protected int optIntByRes(@StringRes int res) {
        // A missing or non-numeric value gives 0.
        return mJson.optInt(mContext.getString(res));
    }

    protected int optIntByResWithDefault(@StringRes int res, @IntegerRes int defaultResId) {
        // The integer resource supplies the value used when the key is missing or not a number.
        return mJson.optInt(mContext.getString(res), getResources().getInteger(defaultResId));
    }

    protected Resources getResources() {
        return mContext.getResources();
    }

    protected long optLongByRes(@StringRes int res) {
        return mJson.optLong(mContext.getString(res));
    }

    protected float optFloatByRes(@StringRes int res) {
        // optDouble gives NaN for a missing key, so the result is NaN, not 0.
        return (float) mJson.optDouble(mContext.getString(res));
    }

    protected JSONArray optJsonArrayByRes(@StringRes int res) {
        // Null when the key is absent or does not hold an array.
        return mJson.optJSONArray(mContext.getString(res));
    }

    protected String getStringByRes(@StringRes int res) {
        return mContext.getString(res);
    }

    protected File toLocalImageFile(String remoteImage) {
        File local = null;
        // A null URL or one not starting with "http" in any case gives null, so callers must
        // handle a null File.
        if (remoteImage != null && remoteImage.toLowerCase().startsWith("http")) {
            local = Utils.convertImageUrlToLocalFile(Utils.getTmNotiImgFolder(mContext), remoteImage);
        }

        return local;
    }

    public String toJsonString() {
        return mJson.toString();
    }
}
