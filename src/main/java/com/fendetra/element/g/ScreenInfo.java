/*
 * Stores the display's pixel size in statics and derives ScaledScreen from it. If SCALE were 2, a
 * 1080x1920 display would give 540x960, with any fraction cut off by the int cast.
 */
package com.fendetra.element.g;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfo {
    public static int width;
    public static int height;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        ScaledScreen.width = (int) (width / ElementConfig.SCALE);
        ScaledScreen.height = (int) (height / ElementConfig.SCALE);
    }
}
