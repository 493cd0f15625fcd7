/*
 * Asks the TmNotiImpl singleton's country-code component to look up the country code by IP. The
 * message payload is unused, and an IO or JSON failure reaches the base class, which reposts the
 * message after a longer delay.
 */
package com.soltator.tmnoti.async_msg;

import android.content.Context;
import android.os.Message;

import com.soltator.tmnoti.TmNotiImpl;

import java.io.IOException;

import org.json.JSONException;

public class FetchCountryCodeByIpHandler extends AbstractResendMessageHandler {
    public FetchCountryCodeByIpHandler(Context context, Message msg) {
        super(context, msg);
    }

    @Override
    void handle(Context context, Message msg) throws IOException, JSONException {
        TmNotiImpl tmNoti = TmNotiImpl.getInstance(context);
        tmNoti.countryCode().fetchCountryCodeByIp();
    }
}
