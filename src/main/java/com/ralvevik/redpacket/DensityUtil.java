/*
 * Converts a dp value to whole pixels using the screen density from the app-wide context, rounding
 * to the nearest pixel.
 */
package com.ralvevik.redpacket;

import com.ralvevik.uc.AppContext;

/**
 * dp 与像素换算
 */
public class DensityUtil {
    public static int dip2px(float dpValue) {
        float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest, e.g. 10dp at density 1.5 gives
        // (int)(15.5) = 15, and at density 2.75 gives (int)(28.0) = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
