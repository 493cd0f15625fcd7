// Stand-in for io.fabric.sdk.android.Fabric (Fabric): keeps the given kits locally; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class Fabric {

    private static volatile Fabric sInstance;

    private final Context context;
    private final List<Kit> kits;

    private Fabric(Context context, List<Kit> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInstance = new Fabric(appContext, Arrays.asList(kits));
        return sInstance;
    }
}
