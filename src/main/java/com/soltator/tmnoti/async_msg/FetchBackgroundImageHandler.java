/*
 * Downloads the notification's top-level background image into the TmNoti image folder. msg.obj
 * must hold a NotiJsonAttribute, and any exception is left to the base class, which reposts the
 * message with a longer delay.
 */
package com.soltator.tmnoti.async_msg;

import android.content.Context;
import android.os.Message;

import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.attribute.NotiJsonAttribute;

import java.io.IOException;

public class FetchBackgroundImageHandler extends AbstractResendMessageHandler {
    public FetchBackgroundImageHandler(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    void handle(Context context, Message msg) throws IOException {
        NotiJsonAttribute json = (NotiJsonAttribute) msg.obj;

        String bgImg = json.bgImg();
        // An absent or rejected URL ends the job quietly, with no retry.
        if (Utils.isValidatedUrl(bgImg)) {
            Utils.debug(this, "获取bgImg: " + bgImg);

            Utils.fetchAndSaveFile(Utils.getTmNotiImgFolder(context), bgImg);

            Utils.debug(this, "获取bgImg成功: " + bgImg);
        }
    }
}
