/*
 * Downloads the notification's main image, taken from the NotiJsonAttribute in msg.obj, into the
 * TmNoti image folder. A wrong payload type or a failed download reaches the base run(), which
 * reposts the message later.
 */
package com.soltator.tmnoti.async_msg;

import android.content.Context;
import android.os.Message;

import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.attribute.NotiJsonAttribute;

import java.io.IOException;

public class FetchImageHandler extends AbstractResendMessageHandler {
    public FetchImageHandler(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    void handle(Context context, Message msg) throws IOException {
        NotiJsonAttribute json = (NotiJsonAttribute) msg.obj;

        String imgUrl = json.img();
        // A URL that Utils.isValidatedUrl rejects ends the job with no retry.
        if (Utils.isValidatedUrl(imgUrl)) {
            Utils.debug(this, "获取img: " + imgUrl);

            Utils.fetchAndSaveFile(Utils.getTmNotiImgFolder(context), imgUrl);

            Utils.debug(this, "获取img成功: " + imgUrl);
        }
    }
}
