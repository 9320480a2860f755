/*
 * Converts dp to pixels with the system display density. The int overload widens to float.
 */
package com.quatatec.unitionadbase.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸换算
 */
public class DeviceUtils {

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds rather than truncates: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5, where a plain cast would give 4.
        return (int) (dp * scale + 0.5f);
    }
}
