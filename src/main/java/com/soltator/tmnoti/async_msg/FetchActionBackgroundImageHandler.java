/*
 * Downloads the background image of one action into the TmNoti image folder. The action is taken
 * from the actions array in the message's JSON, at index arg1. Only values starting with "http"
 * are fetched. A missing key, a bad index or a failed download propagates to the base run(), which
 * reposts the message later.
 */
package com.soltator.tmnoti.async_msg;

import android.content.Context;
import android.os.Message;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.attribute.NotiJsonAttribute;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchActionBackgroundImageHandler extends AbstractResendMessageHandler {
    public FetchActionBackgroundImageHandler(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    void handle(Context context, Message msg) throws IOException, JSONException {
        JSONObject json = null;

        // The payload may be a wrapped attribute or a raw JSONObject; any other type leaves json
        // null, the next line throws, and the base class schedules a retry.
        if (msg.obj instanceof NotiJsonAttribute) {
            json = ((NotiJsonAttribute) msg.obj).json();
        } else if (msg.obj instanceof JSONObject) {
            json = (JSONObject) msg.obj;
        }

        JSONArray jsonArray = json.getJSONArray(context.getString(R.string.tmnoti_json_key_actions));
        JSONObject jsonAction = jsonArray.getJSONObject(msg.arg1);
        String bgImg = jsonAction.getString(context.getString(R.string.tmnoti_json_key_bgimg));

        if (bgImg.toLowerCase().startsWith("http")) {
            Utils.debug(this, "获取action bgImg: " + bgImg);

            Utils.fetchAndSaveFile(Utils.getTmNotiImgFolder(context), bgImg);

            Utils.debug(this, "获取action bgImg成功: " + bgImg);
        }
    }
}
