/*
 * Process-wide mutable settings shared across classes; ElementRenderer reads pictureIndex,
 * LAST_POSITION and SLEEP_TIME on every frame.
 */
package com.fendetra.element.g;

public class ElementConfig {
    public static String APP_NAME = null;
    public static float LAST_POSITION = 0.0f;
    public static int LAST_STATE = 0;
    public static float SCALE = 1.0f;
    public static boolean SCREEN_OFF = false;
    public static String SDCARD_DIR = null;
    public static int SLEEP_TIME = 10;
    public static int SPEED = 1;
    public static int countForAdd = 0;
    /**
     * Pixel step per tick; one is picked at random for each item.
     */
    public static int[] elementSpeeds = {2, 3, 5, 6, 7, 8, 9, 10};
    public static int pictureIndex = 0;
    public static String saveDirPath = "/element/download";
}
