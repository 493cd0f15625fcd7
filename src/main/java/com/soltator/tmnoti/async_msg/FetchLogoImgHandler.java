/*
 * Downloads the logo image, reached through NotiJsonAttribute.logo(), into the TmNoti image
 * folder. Exceptions, including a wrong payload type, go to the base class, which retries with a
 * growing delay.
 */
package com.soltator.tmnoti.async_msg;

import android.content.Context;
import android.os.Message;

import com.soltator.tmnoti.Utils;
import com.soltator.tmnoti.attribute.NotiJsonAttribute;

import java.io.IOException;

public class FetchLogoImgHandler extends AbstractResendMessageHandler {
    public FetchLogoImgHandler(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    void handle(Context context, Message msg) throws IOException {
        NotiJsonAttribute json = (NotiJsonAttribute) msg.obj;

        String logoImgUrl = json.logo().img();
        // Only URLs accepted by Utils.isValidatedUrl are fetched; a rejected one finishes the job
        // without a resend.
        if (Utils.isValidatedUrl(logoImgUrl)) {
            Utils.debug(this, "获取logo img: " + logoImgUrl);

            Utils.fetchAndSaveFile(Utils.getTmNotiImgFolder(context), logoImgUrl);

            Utils.debug(this, "获取logo img成功: " + logoImgUrl);
        }
    }
}
