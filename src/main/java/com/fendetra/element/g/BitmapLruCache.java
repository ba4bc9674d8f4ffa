/*
 * An LRU cache of bitmaps keyed by string, where the size limit counts kilobytes of pixel memory,
 * not entries.
 */
package com.fendetra.element.g;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final BitmapCache cache;

    BitmapLruCache(BitmapCache bitmapCache, int maxSize) {
        super(maxSize);
        this.cache = bitmapCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Counts whole kilobytes, so maxSize is in KB: for example, a 1920x1080 ARGB_8888 bitmap
        // holds 8,294,400 bytes, which counts as 8100.
        return bitmap.getByteCount() / 1024;
    }
}
