/*
 * Confirm handler for the install dialog: it dismisses the dialog and opens the system preview for
 * this app's live wallpaper. To do so, it starts ACTION_CHANGE_LIVE_WALLPAPER with
 * ElementWallpaperService as the component extra. Unlike the cancel handler, it leaves the
 * activity running, as LauncherTest checks.
 */
package com.fendetra.element.g;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class InstallConfirmListener implements View.OnClickListener {
    final Context context;
    final AlertDialog dialog;

    InstallConfirmListener(Context context, AlertDialog alertDialog) {
        this.context = context;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this.context, ElementWallpaperService.class));
        this.context.startActivity(intent);
    }
}
