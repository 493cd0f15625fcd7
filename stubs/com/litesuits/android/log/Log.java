// Stand-in for com.litesuits.android.log.Log (LiteCommon): the global switch for the library's log output.
package com.litesuits.android.log;

public final class Log {

    public static boolean isPrint = true;

    private Log() {
    }
}
