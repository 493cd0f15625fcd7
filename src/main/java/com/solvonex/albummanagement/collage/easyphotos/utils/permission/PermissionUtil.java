package com.solvonex.albummanagement.collage.easyphotos.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permission check for the picker screens.
 */
public class PermissionUtil {

    private static final int REQUEST_CODE_PERMISSIONS = 0x14;

    /**
     * True when every permission is granted. Otherwise asks the user for the missing ones and
     * returns false; the answer arrives in the activity's onRequestPermissionsResult.
     */
    public static boolean checkAndRequestPermissionsInActivity(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
        return false;
    }
}
