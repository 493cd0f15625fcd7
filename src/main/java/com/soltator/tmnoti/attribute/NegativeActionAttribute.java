/*
 * Reads the first action button of a notification from its JSON: text, colors, size, background
 * image, corner radius and stroke. Color strings pass through Utils.normalizeColor and then
 * Color.parseColor. The button has no foreground image. newInstance returns null when the JSON has
 * no action-1 text.
 */
package com.soltator.tmnoti.attribute;

import android.content.Context;
import android.graphics.Color;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.Utils;

import java.io.File;

import org.json.JSONObject;

public class NegativeActionAttribute extends BaseAttribute implements ActionButtonAttribute {
    private NegativeActionAttribute(Context context, JSONObject json) {
        super(context, json);
    }

    @Override
    public String text() {
        return optStringByRes(R.string.tmnoti_json_key_action_1);
    }

    @Override
    public String textColor() {
        return optStringByRes(R.string.tmnoti_json_key_action_1_text_color);
    }

    @Override
    public int textColorInt() {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so callers
        // get an exception, not a default color.
        return Color.parseColor(Utils.normalizeColor(textColor()));
    }

    @Override
    public float textSize() {
        // NaN when the key is missing, as optFloatByRes passes optDouble's NaN through.
        return optFloatByRes(R.string.tmnoti_json_key_action_1_text_size);
    }

    @Override
    public String bgColor() {
        return optStringByRes(R.string.tmnoti_json_key_action_1_bg_color);
    }

    @Override
    public int bgColorInt() {
        // Fails the same way as textColorInt when the normalized background color cannot be
        // parsed.
        return Color.parseColor(Utils.normalizeColor(bgColor()));
    }

    @Override
    public String img() {
        return null;
    }

    @Override
    public File imgFile() {
        return null;
    }

    @Override
    public String bgImg() {
        return optStringByRes(R.string.tmnoti_json_key_action_1_bg_img);
    }

    @Override
    public File bgImgFile() {
        // Null unless bgImg() starts with "http". Otherwise it points into the same image folder
        // the fetch handlers download into.
        return toLocalImageFile(bgImg());
    }

    @Override
    public float bgRadius() {
        // Radius and stroke width are NaN when their keys are missing, like textSize.
        return optFloatByRes(R.string.tmnoti_json_key_action_1_bg_radius);
    }

    @Override
    public float bgStrokeWidth() {
        return optFloatByRes(R.string.tmnoti_json_key_action_1_bg_stroke_width);
    }

    @Override
    public String bgStrokeColor() {
        return optStringByRes(R.string.tmnoti_json_key_action_1_bg_stroke_color);
    }

    @Override
    public int bgStrokeColorInt() {
        return Color.parseColor(Utils.normalizeColor(bgStrokeColor()));
    }

    /**
     * The constructor is private, so this is the only way to create one. A missing action-1 text
     * returns null, and no attribute is built.
     */
    public static NegativeActionAttribute newInstance(Context context, JSONObject json) {
        NegativeActionAttribute attribute = null;
        String action1Text = json.optString(context.getString(R.string.tmnoti_json_key_action_1), null);
        if (action1Text != null) {
            attribute = new NegativeActionAttribute(context, json);
        }

        return attribute;
    }
}
