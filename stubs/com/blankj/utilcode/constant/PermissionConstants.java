// Stand-in for com.blankj.utilcode.constant.PermissionConstants (Blankj AndroidUtilCode 1.x): permission groups and their permissions.
package com.blankj.utilcode.constant;

import android.Manifest;

public final class PermissionConstants {

    public static final String STORAGE = Manifest.permission_group.STORAGE;

    private static final String[] GROUP_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionConstants() {
    }

    /**
     * The permissions of a group; a single permission stands for itself.
     */
    public static String[] getPermissions(String permission) {
        if (STORAGE.equals(permission)) {
            return GROUP_STORAGE;
        }
        return new String[]{permission};
    }
}
