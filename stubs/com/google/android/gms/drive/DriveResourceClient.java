// Stand-in for com.google.android.gms.drive.DriveResourceClient (Play services Drive Android API, not served): the account-bound resource client handle.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class DriveResourceClient {

    private final Context context;
    private final GoogleSignInAccount account;

    DriveResourceClient(Context context, GoogleSignInAccount account) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.account = account;
    }
}
