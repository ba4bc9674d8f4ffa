/*
 * The screen size divided by ElementConfig.SCALE. It is set only by ScreenInfo.init and is 0
 * before that call.
 */
package com.fendetra.element.g;

public class ScaledScreen {
    public static int width;
    public static int height;
}
