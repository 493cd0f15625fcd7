package com.solvonex.albummanagement.util;

import android.content.Intent;

import com.solvonex.albummanagement.App;
import com.solvonex.albummanagement.ui.activity.OutDialogActivity;
import com.solvonex.albummanagement.ui.activity.PrivacyActivity;

/**
 * Opens the out-of-app prompts from services and cloud messages.
 */
public class FirebaseMessagingHelper {

    /**
     * index picks the OutDialogActivity variant (0 similar photos, 1 backup, 2 photo film, 3
     * privacy).
     */
    public static void showOutDialogActivity(App app, int index) {
        Intent intent = new Intent(app, OutDialogActivity.class);
        intent.putExtra("index", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    public static void showPrviacyDialogActivity(App app) {
        Intent intent = new Intent(app, PrivacyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }
}
