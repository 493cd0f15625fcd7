// Stand-in for com.blankj.utilcode.util.PermissionUtils (Blankj AndroidUtilCode 1.x): runtime permission requests through a headless fragment on the top activity.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {

    private static final int REQUEST_CODE = 1;

    private final Set<String> mPermissions = new LinkedHashSet<>();
    private SimpleCallback mSimpleCallback;
    private FullCallback mFullCallback;
    private List<String> mPermissionsGranted;
    private List<String> mPermissionsRequest;

    private PermissionUtils(String... permissions) {
        List<String> declared = getDeclaredPermissions();
        for (String permission : permissions) {
            for (String aPermission : PermissionConstants.getPermissions(permission)) {
                if (declared.contains(aPermission)) {
                    mPermissions.add(aPermission);
                }
            }
        }
    }

    /**
     * Permissions or permission groups to ask for; those not declared in the manifest are left out.
     */
    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        mSimpleCallback = callback;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    /**
     * Answers at once when everything is granted; otherwise asks the system on the top activity and answers
     * on the main thread when the user has decided.
     */
    public void request() {
        mPermissionsGranted = new ArrayList<>();
        mPermissionsRequest = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                mPermissionsGranted.add(permission);
            } else {
                mPermissionsRequest.add(permission);
            }
        }
        if (mPermissionsRequest.isEmpty()) {
            requestCallback(Collections.<String>emptyList(), Collections.<String>emptyList());
            return;
        }
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                Activity top = Utils.getTopActivity();
                if (top instanceof FragmentActivity) {
                    RequestFragment fragment = new RequestFragment();
                    fragment.mUtils = PermissionUtils.this;
                    ((FragmentActivity) top).getSupportFragmentManager().beginTransaction()
                            .add(fragment, RequestFragment.class.getName())
                            .commitAllowingStateLoss();
                } else {
                    requestCallback(Collections.<String>emptyList(), new ArrayList<>(mPermissionsRequest));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ask.run();
        } else {
            new Handler(Looper.getMainLooper()).post(ask);
        }
    }

    private void onRequestResult(Activity activity) {
        List<String> deniedForever = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissionsRequest) {
            if (isGranted(permission)) {
                mPermissionsGranted.add(permission);
            } else {
                denied.add(permission);
                if (activity == null || !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        requestCallback(deniedForever, denied);
    }

    private void requestCallback(List<String> deniedForever, List<String> denied) {
        if (denied.isEmpty()) {
            if (mSimpleCallback != null) {
                mSimpleCallback.onGranted();
            }
            if (mFullCallback != null) {
                mFullCallback.onGranted(mPermissionsGranted);
            }
        } else {
            if (mSimpleCallback != null) {
                mSimpleCallback.onDenied();
            }
            if (mFullCallback != null) {
                mFullCallback.onDenied(deniedForever, denied);
            }
        }
    }

    private static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> getDeclaredPermissions() {
        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            PackageInfo info = pm.getPackageInfo(Utils.getApp().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Headless fragment that asks the system and hands the answer back.
     */
    public static final class RequestFragment extends Fragment {

        PermissionUtils mUtils;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mUtils == null) {
                remove();
                return;
            }
            requestPermissions(mUtils.mPermissionsRequest.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || mUtils == null) {
                return;
            }
            PermissionUtils utils = mUtils;
            mUtils = null;
            Activity activity = getActivity();
            remove();
            utils.onRequestResult(activity);
        }

        private void remove() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
