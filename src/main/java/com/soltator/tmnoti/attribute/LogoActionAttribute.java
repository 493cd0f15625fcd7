/*
 * Presents a notification's logo as an action button whose only real property is its image, read
 * from the JSON and resolved to a file in the TmNoti image folder. The text, color, background and
 * stroke accessors return null or 0. Instances come only from newInstance, because the constructor
 * is private.
 */
package com.soltator.tmnoti.attribute;

import android.content.Context;

import com.soltator.tmnoti.R;

import java.io.File;

import org.json.JSONObject;

public class LogoActionAttribute extends BaseAttribute implements ActionButtonAttribute {
    private LogoActionAttribute(Context context, JSONObject json) {
        super(context, json);
    }

    @Override
    public String text() {
        return null;
    }

    @Override
    public String textColor() {
        return null;
    }

    @Override
    public int textColorInt() {
        return 0;
    }

    @Override
    public float textSize() {
        return 0;
    }

    @Override
    public String bgColor() {
        return null;
    }

    @Override
    public int bgColorInt() {
        return 0;
    }

    @Override
    public String img() {
        return optStringByRes(R.string.tmnoti_json_key_action_3_img);
    }

    @Override
    public File imgFile() {
        // Null when img() is null or does not start with "http".
        return toLocalImageFile(img());
    }

    @Override
    public String bgImg() {
        return null;
    }

    @Override
    public File bgImgFile() {
        return null;
    }

    @Override
    public float bgRadius() {
        return 0;
    }

    @Override
    public float bgStrokeWidth() {
        return 0;
    }

    @Override
    public String bgStrokeColor() {
        return null;
    }

    @Override
    public int bgStrokeColorInt() {
        return 0;
    }

    /**
     * Returns null unless the JSON holds a value under the action-1 key, so callers must handle a
     * null attribute.
     */
    public static LogoActionAttribute newInstance(Context context, JSONObject json) {
        LogoActionAttribute attribute = null;
        String action1Text = json.optString(context.getString(R.string.tmnoti_json_key_action_1), null);
        if (action1Text != null) {
            attribute = new LogoActionAttribute(context, json);
        }

        return attribute;
    }
}
