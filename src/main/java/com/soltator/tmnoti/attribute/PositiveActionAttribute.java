/*
 * Reads the positive button's text, colours, size, background image and stroke from the
 * notification's JSON, using the keys under the action 2 prefix. This button has no foreground
 * image. Colour getters convert the stored strings through Utils.normalizeColor and
 * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
 */
package com.soltator.tmnoti.attribute;

import android.content.Context;
import android.graphics.Color;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.Utils;

import java.io.File;

import org.json.JSONObject;

public class PositiveActionAttribute extends BaseAttribute implements ActionButtonAttribute {

    private PositiveActionAttribute(Context context, JSONObject json) {
        super(context, json);
    }

    @Override
    public String text() {
        return optStringByRes(R.string.tmnoti_json_key_action_2);
    }

    @Override
    public String textColor() {
        return optStringByRes(R.string.tmnoti_json_key_action_2_text_color);
    }

    @Override
    public int textColorInt() {
        return Color.parseColor(Utils.normalizeColor(textColor()));
    }

    @Override
    public float textSize() {
        return optFloatByRes(R.string.tmnoti_json_key_action_2_text_size);
    }

    @Override
    public String bgColor() {
        return optStringByRes(R.string.tmnoti_json_key_action_2_bg_color);
    }

    @Override
    public int bgColorInt() {
        return Color.parseColor(Utils.normalizeColor(bgColor()));
    }

    @Override
    public String img() {
        // The positive button has no foreground image, so img and imgFile always return null, and
        // callers must handle that.
        return null;
    }

    @Override
    public File imgFile() {
        return null;
    }

    @Override
    public String bgImg() {
        return optStringByRes(R.string.tmnoti_json_key_action_2_bg_img);
    }

    @Override
    public File bgImgFile() {
        // Resolves the background image name to a local file through BaseAttribute, in the same
        // way as the notification's own images.
        return toLocalImageFile(bgImg());
    }

    @Override
    public float bgRadius() {
        return optFloatByRes(R.string.tmnoti_json_key_action_2_bg_radius);
    }

    @Override
    public float bgStrokeWidth() {
        return optFloatByRes(R.string.tmnoti_json_key_action_2_bg_stroke_width);
    }

    @Override
    public String bgStrokeColor() {
        return optStringByRes(R.string.tmnoti_json_key_action_2_bg_stroke_color);
    }

    @Override
    public int bgStrokeColorInt() {
        return Color.parseColor(Utils.normalizeColor(bgStrokeColor()));
    }

    public static PositiveActionAttribute newInstance(Context context, JSONObject json) {
        PositiveActionAttribute instance = null;
        // only create the button when its text key is present
        String key = context.getString(R.string.tmnoti_json_key_action_2);
        // The attribute reads from the notification's JSON object itself, not from a nested
        // object, so the presence of its text key alone decides whether a button exists.
        if (json.optString(key, null) != null) {
            instance = new PositiveActionAttribute(context, json);
        }
        return instance;
    }
}
