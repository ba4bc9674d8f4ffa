/*
 * Reads files from the app's assets: it counts or lists a directory and decodes images into
 * bitmaps, either as they are or passed through BitmapUtils.fitBitmap for background pictures. The
 * methods that query the asset manager catch IOException, print it and return 0 or null instead of
 * throwing.
 */
package com.fendetra.element.g;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
    public static int countAssets(String dir, Context context) {
        try {
            return context.getAssets().list(dir.trim()).length;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap loadPicture(Context context, int index) {
        AssetManager am = context.getAssets();
        Bitmap bitmap = null;
        try {
            String[] files = am.list("picture");
            // The index wraps around the file count, so index 7 with 3 pictures picks the file at
            // position 1, in the order that list returns.
            int fileIndex = index % files.length;
            if (fileIndex > files.length - 1) {
                fileIndex = 0;
            }
            InputStream is = am.open("picture/" + files[fileIndex]);
            bitmap = decodeScaledBitmap(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap loadAssetBitmap(Context context, String fileName, String dir) {
        AssetManager am = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(dir + "/" + fileName);
            bitmap = decodeBitmap(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeBitmap(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeStream(is, null, options);
    }

    public static String[] listAssets(Context context, String dir) {
        try {
            return context.getAssets().list(dir.trim());
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null here, not an empty array, when listing fails.
            return null;
        }
    }

    public static Bitmap decodeScaledBitmap(InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // False means the pixels are decoded, not just the image size.
        options.inJustDecodeBounds = false;
        return BitmapUtils.fitBitmap(BitmapFactory.decodeStream(is, null, options));
    }
}
