/*
 * Runs one background job built from an Android Message and, when the job throws, reports the
 * exception and posts the same Message again to the shared TmNotiImpl handler with a longer delay.
 * Subclasses supply the work in handle, and run is what executes it.
 */
package com.soltator.tmnoti.async_msg;

import android.content.Context;
import android.os.Message;

import com.soltator.tmnoti.TmNotiImpl;

import java.util.concurrent.TimeUnit;

public abstract class AbstractResendMessageHandler implements Runnable {

    private Context mContext;
    private Message mMessage;

    AbstractResendMessageHandler(Context context, Message msg) {
        mContext = context;

        // Works on its own copy of the message, so the caller's Message can be reused or recycled
        // after the handler is built.
        mMessage = Message.obtain(msg);
    }

    @Override
    public void run() {
        try {
            handle(mContext, mMessage);
        } catch (Exception e) {
            TmNotiImpl.handleException(e);

            // retry later, adding five minutes to the delay on each failure
            Message msg = mMessage;
            // arg2 holds the total delay in milliseconds: a message starting at 0 is reposted
            // after 300000, and after 600000 on the next failure.
            msg.arg2 = (int) (msg.arg2 + TimeUnit.MINUTES.toMillis(5));
            TmNotiImpl.getInstance(mContext).handler().handler().sendMessageDelayed(mMessage, mMessage.arg2);
        }
    }

    abstract void handle(Context context, Message msg) throws Exception;
}
