/*
 * Starts ElementWallpaperService's engine on a surface that draws into a bitmap, using
 * Robolectric's native graphics, then checks pixels. The NAVY background is drawn. Over 100 ms,
 * LEFT's rightmost column moves right and RIGHT's leftmost moves left. A screen-off broadcast
 * freezes the image, and a visibility change brings frames back. Start reuses startWallpaper and
 * run.
 */
package com.fendetra.element.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.fendetra.freedomofthefish.R;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    static final int NAVY = 0xFF000084;
    static final int[] LEFT = {0xFFFF0000, 0xFFFFFF00};
    static final int[] RIGHT = {0xFF00FF00, 0xFFFF00FF};

    /** A surface whose canvas draws into the bitmap; the host's part. */
    static SurfaceHolder drawingInto(Bitmap bitmap) {
        // lockCanvas returns a new Canvas on the bitmap, and every other method returns null. A
        // method with a primitive result, such as isCreating, would therefore throw
        // NullPointerException on unboxing.
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(bitmap) : null);
    }

    static Bitmap startWallpaper(ElementWallpaperService service, WallpaperService.Engine engine) {
        DisplayMetrics metrics = service.getResources().getDisplayMetrics();
        Bitmap screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        engine.onSurfaceCreated(drawingInto(screen));
        // Running the queued renderer post here draws the first frame before the bitmap is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Leftmost and rightmost columns holding one of the colours. */
    static int[] span(Bitmap bitmap, int... colors) {
        // If no pixel matches, span[1] stays -1, which the test reads as the colour being absent.
        int[] span = {Integer.MAX_VALUE, -1};
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                for (int color : colors) {
                    if (pixel == color) {
                        span[0] = Math.min(span[0], x);
                        span[1] = Math.max(span[1], x);
                    }
                }
            }
        }
        return span;
    }

    static void run(long millis) {
        // Advances the looper's fake clock, running every task that falls due, including delayed
        // renderer reposts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void fishSwimOverTheBackgroundUntilTheScreenGoesOff() throws Exception {
        ElementWallpaperService service = Robolectric.setupService(ElementWallpaperService.class);
        ComponentName component = new ComponentName(service, ElementWallpaperService.class);
        // The service's manifest metadata must point at R.xml.wallpaper.
        assertEquals(R.xml.wallpaper, service.getPackageManager().getServiceInfo(component, PackageManager.GET_META_DATA).metaData.getInt("android.service.wallpaper"));
        WallpaperService.Engine engine = service.onCreateEngine();
        Bitmap screen = startWallpaper(service, engine);
        assertTrue(span(screen, NAVY)[1] >= 0);
        assertEquals(2 * screen.getHeight(), BitmapCache.getInstance().getPicture(service, 0).getWidth());
        int[] left = span(screen, LEFT);
        int[] right = span(screen, RIGHT);
        assertTrue(left[1] >= 0 && right[1] >= 0);

        run(100);
        // After 100 ms, the LEFT colours reach further right and the RIGHT colours further left,
        // so both sets moved.
        assertTrue(span(screen, LEFT)[1] > left[1]);
        assertTrue(span(screen, RIGHT)[0] < right[0]);

        service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The 20 ms run delivers the broadcast and lets the ScreenOffReceiver stop the renderer
        // before the snapshot is taken.
        run(20);
        Bitmap stopped = screen.copy(Bitmap.Config.ARGB_8888, false);
        run(100);
        assertTrue(screen.sameAs(stopped));
        // A visibility change posts the renderer again, so frames resume even after the screen-off
        // stop.
        engine.onVisibilityChanged(true);
        run(50);
        assertFalse(screen.sameAs(stopped));
        engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, 0, 0);
        run(20);
        assertEquals(0.5f, ElementConfig.LAST_POSITION, 0f);
    }
}
