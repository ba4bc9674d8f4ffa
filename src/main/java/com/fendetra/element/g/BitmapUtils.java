/*
 * Resizes bitmaps with filtering; fitBitmap scales so the height matches the screen height while
 * keeping the aspect ratio.
 */
package com.fendetra.element.g;

import android.graphics.Bitmap;

public class BitmapUtils {
    public static Bitmap fitBitmap(Bitmap bitmap) {
        // ScreenInfo.init must run first, or the height is 0 and createScaledBitmap rejects the
        // zero size. For example, 500x1000 on a 2000-pixel-high screen gives scale 2 and
        // 1000x2000.
        return scaleBitmap(bitmap, (float) ScreenInfo.height / bitmap.getHeight());
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
