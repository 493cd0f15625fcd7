/*
 * Downloads the positive button's background image, read from the NotiJsonAttribute in msg.obj,
 * into the TmNoti image folder. Any exception is handed to the base class, which reports it and
 * reposts the message five minutes later than before.
 */
package com.soltator.tmnoti.async_msg;

import android.content.Context;
import android.os.Message;

import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.attribute.NotiJsonAttribute;

import java.io.IOException;

public class FetchPositiveButtonBgImgHandler extends AbstractResendMessageHandler {
    public FetchPositiveButtonBgImgHandler(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    void handle(Context context, Message msg) throws IOException {
        NotiJsonAttribute json = (NotiJsonAttribute) msg.obj;

        String positiveButtonBgImgUrl = json.positiveButton().bgImg();
        // A URL that fails Utils.isValidatedUrl is skipped, and the job counts as done rather than
        // retried.
        if (Utils.isValidatedUrl(positiveButtonBgImgUrl)) {
            Utils.debug(this, "获取positive button bgimg: " + positiveButtonBgImgUrl);

            Utils.fetchAndSaveFile(Utils.getTmNotiImgFolder(context), positiveButtonBgImgUrl);

            Utils.debug(this, "获取positive button bgimg成功: " + positiveButtonBgImgUrl);
        }
    }
}
