package com.solvonex.albummanagement.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * App-wide wrapper over FirebaseAnalytics: the category is the event name, and the action (and the
 * optional label) go into the event's parameters.
 */
public class Firebase {

    private static volatile Firebase instance;

    private final FirebaseAnalytics mAnalytics;

    private Firebase(Context context) {
        mAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static Firebase getInstance(Context context) {
        if (instance == null) {
            synchronized (Firebase.class) {
                if (instance == null) {
                    instance = new Firebase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void logEvent(String category, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        mAnalytics.logEvent(category, bundle);
    }

    public void logEvent(String category, String action, String label) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        mAnalytics.logEvent(category, bundle);
    }
}
