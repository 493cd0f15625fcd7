/*
 * Handler base class that holds its owner only through a WeakReference, passes each message to
 * processMessage together with that owner, and silently drops messages that arrive after the owner
 * has been garbage-collected.
 */
package com.solvonex.albummanagement.hidden.view.screenview;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<A> extends Handler {
    private static final String TAG = "WeakHandler";
    @NonNull
    private WeakReference<A> mWeakRef;

    public WeakHandler(@NonNull A activity) {
        mWeakRef = new WeakReference<A>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        A owner = mWeakRef.get();
        if (owner != null) {
            processMessage(owner, msg);
        }
    }

    protected abstract void processMessage(@NonNull A activity, Message msg);
}
