package com.fendetra.element.g;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkInstaller {
    public static void install(Context context, String dir, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(dir, fileName)), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets the install screen be started from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
