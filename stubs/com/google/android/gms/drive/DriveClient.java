// Stand-in for com.google.android.gms.drive.DriveClient (Play services Drive Android API, not served): the account-bound client handle.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class DriveClient {

    private final Context context;
    private final GoogleSignInAccount account;

    DriveClient(Context context, GoogleSignInAccount account) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.account = account;
    }
}
