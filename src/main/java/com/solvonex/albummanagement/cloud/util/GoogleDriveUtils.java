package com.solvonex.albummanagement.cloud.util;

import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveResourceClient;

/**
 * Both clients are null until initializeDriveClient runs. Calling it again replaces both for the
 * new account.
 */
public class GoogleDriveUtils {
    /** Represents an authenticated connection to a Google Drive account. */
    public static DriveClient mDriveClient;
    /**
     * Represents a Drive API client that allows interaction with file resources.
     */
    public static DriveResourceClient mDriveResourceClient;
    public static void initializeDriveClient(GoogleSignInAccount signInAccount) {
        // The application context comes from FacebookSdk, so that SDK must be initialized first.
        mDriveClient = Drive.getDriveClient(FacebookSdk.getApplicationContext(), signInAccount);
        mDriveResourceClient =
                Drive.getDriveResourceClient(FacebookSdk.getApplicationContext(), signInAccount);
    }

}
