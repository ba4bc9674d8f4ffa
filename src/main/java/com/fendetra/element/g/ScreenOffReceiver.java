/*
 * Screen-off broadcast handler: it stops the renderer. Frames come back only when the engine sees
 * the wallpaper become visible again.
 */
package com.fendetra.element.g;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {
    final ElementRenderer renderer;

    ScreenOffReceiver(ElementRenderer elementRenderer) {
        this.renderer = elementRenderer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.renderer.setRunning(false);
    }
}
