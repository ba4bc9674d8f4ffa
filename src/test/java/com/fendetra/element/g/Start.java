package com.fendetra.element.g;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host, Robolectric, as a device would: the launcher activity, then the wallpaper service with a
 * surface that draws into a bitmap. Writes target/launcher.png, target/wallpaper.png after a second of frames, and
 * target/update.png when the update server offers a newer build. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(MainActivity.class).setup();
        save(ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView(), "launcher.png");

        ElementWallpaperService service = Robolectric.setupService(ElementWallpaperService.class);
        Bitmap screen = WallpaperTest.startWallpaper(service, service.onCreateEngine());
        WallpaperTest.run(1000);
        save(screen, "wallpaper.png");

        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowDialog.getShownDialogs().size() > 1) {
            save(ShadowDialog.getShownDialogs().get(1).getWindow().getDecorView(), "update.png");
        }
    }

    static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        save(bitmap, name);
    }

    static void save(Bitmap bitmap, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/" + name);
    }
}
