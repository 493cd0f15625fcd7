// Stand-in for com.blankj.utilcode.util.ConvertUtils (Blankj AndroidUtilCode 1.x): dp to px with the system display density.
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
