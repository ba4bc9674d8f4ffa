/*
 * Checks the dialog that MainActivity shows on launch. Confirm starts the live-wallpaper change
 * intent naming ElementWallpaperService, dismisses the dialog and keeps the activity alive. Cancel
 * dismisses it and finishes the activity.
 */
package com.fendetra.element.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.fendetra.freedomofthefish.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void installDialogOpensTheWallpaperPreviewOrClosesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() has run onCreate, so the latest AlertDialog is the one it just showed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ins_dialog_confirm).performClick();
        // Robolectric records started intents instead of launching them, so the preview intent can
        // be inspected here.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(activity, ElementWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A fresh activity is needed, since the first one's dialog is already dismissed.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.ins_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
