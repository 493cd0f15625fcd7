/*
 * Reads an update time from a string map in msg.obj, and when the TmNoti config reports itself out
 * of date for that time, fetches the remote config and logs an event carrying the timestamp.
 */
package com.soltator.tmnoti.async_msg;

import android.content.Context;
import android.os.Message;

import com.soltator.tmnoti.R;
import com.soltator.tmnoti.TmNotiImpl;
import com.soltator.tmnoti.module.TmNotiConfig;

import java.util.Map;

public class FetchRemoteConfigHandler extends AbstractResendMessageHandler {
    public FetchRemoteConfigHandler(Context context, Message msg) {
        super(context, msg);
    }

    @SuppressWarnings("unchecked")
    @Override
    void handle(Context context, Message msg) throws Exception {
        // A missing key or non-numeric value makes Long.parseLong throw NumberFormatException,
        // which the base class turns into a delayed retry.
        long timestamp = Long.parseLong(((Map<String, String>) msg.obj).get(context.getString(R.string.tmnoti_fcm_key_update_time)));

        TmNotiConfig config = TmNotiImpl.getInstance(context).notiConfig();
        // When isOutOfDate returns false the job ends with nothing fetched or logged.
        if (config.isOutOfDate(timestamp)) {
            config.fetchRemoteConfig();
            // Logged only after fetchRemoteConfig returns, so a fetch that throws records no
            // event.
            TmNotiImpl.getInstance(context).logEvent(context.getString(R.string.tmnoti_log_event_key_fetch_remote_config), timestamp);
        }
    }
}
