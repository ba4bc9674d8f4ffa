/*
 * Keeps decoded background pictures in one process-wide LRU cache, keyed by the wrapped picture
 * index as a string. A picture is loaded from assets on a miss and stored for later frames.
 */
package com.fendetra.element.g;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
    private static LruCache<String, Bitmap> bitmapLruCache;
    private static BitmapCache instance;

    private BitmapCache() {
        // The budget is a quarter of the maximum heap in kilobytes, for example 65536 for a 256
        // MiB heap.
        bitmapLruCache = new BitmapLruCache(this, ((int) (Runtime.getRuntime().maxMemory() / 1024)) / 4);
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap getPicture(Context context, int index) {
        int wrappedIndex = index % AssetUtils.countAssets("picture", context);
        Bitmap bitmap = getBitmap(String.valueOf(wrappedIndex));
        if (bitmap != null) {
            return bitmap;
        }
        Bitmap loaded = AssetUtils.loadPicture(context, wrappedIndex);
        putBitmap(loaded, String.valueOf(wrappedIndex));
        return loaded;
    }

    public Bitmap getBitmap(String fileName) {
        return bitmapLruCache.get(fileName);
    }

    public void putBitmap(Bitmap bitmap, String fileName) {
        // An existing entry for the key is kept, not replaced.
        if (getBitmap(fileName) == null) {
            bitmapLruCache.put(fileName, bitmap);
        }
    }
}
