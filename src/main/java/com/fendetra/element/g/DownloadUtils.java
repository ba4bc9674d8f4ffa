package com.fendetra.element.g;

import android.net.Uri;

public class DownloadUtils {
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
