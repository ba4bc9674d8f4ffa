/*
 * Live wallpaper whose engine drives an ElementRenderer through a Handler on the looper of the
 * thread that builds the engine. A created surface makes a new renderer and posts it. Visibility
 * changes stop it or post it again. Surface destruction stops it and drops its screen-off
 * receiver. Horizontal scroll offsets go into the shared static ElementConfig.LAST_POSITION, where
 * other code can read them.
 */
package com.fendetra.element.g;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class ElementWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new ElementEngine();
    }

    class ElementEngine extends Engine {
        /**
         * A Handler with no looper argument binds to the looper of the thread that runs the field
         * initialiser, which is the thread calling onCreateEngine.
         */
        private final Handler handler = new Handler();
        private ElementRenderer renderer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            this.renderer = new ElementRenderer(ElementWallpaperService.this, holder, this.handler);
            this.handler.post(this.renderer);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (this.renderer != null) {
                // Dropping queued posts first keeps a visible-to-visible change from queuing the
                // renderer twice.
                this.handler.removeCallbacks(this.renderer);
                this.renderer.setRunning(visible);
                if (visible) {
                    this.handler.post(this.renderer);
                }
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Android gives xOffset in the range 0 to 1, so a value of 0.5 stands for the middle
            // of the home screens.
            ElementConfig.LAST_POSITION = xOffset;
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stops the renderer and removes its queued posts before the reference is cleared, so
            // no frame runs against the destroyed surface.
            onVisibilityChanged(false);
            this.renderer.unregisterScreenOffReceiver();
            this.renderer = null;
        }
    }
}
