// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook SDK core): app activation is noted locally, nothing is sent.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public final class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.v(TAG, "activateApp " + application.getPackageName());
    }
}
