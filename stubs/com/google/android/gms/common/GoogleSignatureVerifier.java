// Stand-in for com.google.android.gms.common.GoogleSignatureVerifier (play-services-basement): the real one accepts
// only packages signed with Google's own certificates, which nothing on this host can carry. This one accepts the one
// local Play services certificate, LOCAL_CERTIFICATE, with which the host signs the Google Play services and Play Store
// packages it puts on the device (the tests' Device.playServices()); every other package stays unaccepted.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class GoogleSignatureVerifier {

    /** The local Play services certificate (hex of "local play services"). */
    public static final String LOCAL_CERTIFICATE = "6c6f63616c20706c6179207365727669636573";

    private final Context context;

    private GoogleSignatureVerifier(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GoogleSignatureVerifier getInstance(Context context) {
        return new GoogleSignatureVerifier(context);
    }

    public boolean isUidGoogleSigned(int uid) {
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        if (packages != null) {
            for (String name : packages) {
                if (isPackageGoogleSigned(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isPackageGoogleSigned(String packageName) {
        try {
            return zza(context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES), false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the package is signed with the local Play services certificate alone. */
    public static boolean zza(PackageInfo info, boolean allowTestKeys) {
        return info != null && info.signatures != null && info.signatures.length == 1
                && new Signature(LOCAL_CERTIFICATE).equals(info.signatures[0]);
    }

    public boolean isGooglePublicSignedPackage(PackageInfo info) {
        return zza(info, false);
    }
}
