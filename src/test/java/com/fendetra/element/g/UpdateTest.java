package com.fendetra.element.g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.fendetra.freedomofthefish.R;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    static final String PACKAGE = "com.fendetra.freedomofthefish";
    static File builds;

    @BeforeClass
    public static void startUpdateServer() throws Exception {
        builds = Files.createTempDirectory("builds").toFile();
        // Asked with vc=1, as the second test does, the server never offers this build, since only
        // versions above 1 qualify.
        Files.write(new File(builds, PACKAGE + "-1.apk").toPath(), new byte[] {1});
        int port;
        // Binding port 0 picks a free port; the socket is closed again so the server can bind to
        // that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // stubs/UpdateServer.java, in the default package
        Class.forName("UpdateServer").getMethod("main", String[].class).invoke(null, (Object) new String[] {String.valueOf(port), builds.getPath()});
        // With these properties, URL.openStream sends each http request to the server. The server
        // answers by path alone, and the download link it returns keeps the original Host, so the
        // download comes through the proxy too.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @AfterClass
    public static void dropProxy() {
        // Cleared so later test classes in the same JVM connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void mountStorage() {
        // Robolectric resets shadow state between tests, so external storage is marked as mounted
        // again before each one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Each pass runs pending main-looper work, such as handler messages from a background thread,
     * then returns the first non-null value. There are 500 passes with 20 ms sleeps, about 10 s,
     * before it fails.
     */
    static <T> T await(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static Dialog confirmDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The update prompt is the showing dialog that contains the del_dialog_confirm button.
            // Returning null lets await keep polling.
            if (dialog.isShowing() && dialog.findViewById(R.id.del_dialog_confirm) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerBuildIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Random content makes the byte comparison below prove the whole file was copied.
        byte[] apk = new byte[50000];
        new Random().nextBytes(apk);
        File build = new File(builds, PACKAGE + "-2.apk");
        Files.write(build.toPath(), apk);
        // The download is expected under external storage plus ElementConfig.saveDirPath, keeping
        // the server's file name.
        File saved = new File(Environment.getExternalStorageDirectory() + ElementConfig.saveDirPath, build.getName());
        // the device's package parser reads the saved file as this package, signed with this app's key
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(PACKAGE).signatures = new Signature[] {new Signature("0a")};
        // The file at that path now parses as the installed package with the same "0a" signature.
        // Other paths get no archive info.
        shadowOf(pm).setPackageArchiveInfo(saved.getPath(), pm.getPackageInfo(PACKAGE, PackageManager.GET_SIGNATURES));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(UpdateTest::confirmDialog).findViewById(R.id.del_dialog_confirm).performClick();
        Intent install = await(() -> shadowOf(activity).getNextStartedActivity());
        // The builds directory is shared by both tests, so version 2 is removed and can't be
        // offered to the other test.
        build.delete();
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        assertEquals(Uri.fromFile(saved), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void noNewerBuildOrAMissingFileInstallsNothing() throws Exception {
        // A plain Activity keeps MainActivity's own dialog and update check out of this test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager updater = new UpdateManager(activity);
        // The host never resolves; the proxy answers it. With only build 1 present, the body is
        // empty, so no prompt appears.
        updater.checkUrl = "http://api.updates.example/update_one.php?pa=" + PACKAGE + "&vc=1";
        // The check runs on the test thread, and idle() then delivers any message it sent.
        new UpdateCheckTask(updater).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(confirmDialog());

        File build = new File(builds, PACKAGE + "-3.apk");
        Files.write(build.toPath(), new byte[] {3});
        new UpdateCheckTask(updater).run();
        // Deleting the build after it is offered makes the download get a 404. That must end in
        // the failure toast, a hidden progress dialog and no install intent.
        build.delete();
        await(UpdateTest::confirmDialog).findViewById(R.id.del_dialog_confirm).performClick();
        assertEquals(activity.getString(R.string.faile_load), await(ShadowToast::getTextOfLatestToast));
        assertFalse(updater.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a file that the package parser doesn't read as this app, signed with its key, isn't installed
        Files.write(build.toPath(), new byte[] {3});
        // After reset the latest toast text is null, so await waits for the new toast, not the one
        // from the 404 case.
        ShadowToast.reset();
        new UpdateCheckTask(updater).run();
        await(UpdateTest::confirmDialog).findViewById(R.id.del_dialog_confirm).performClick();
        assertEquals(activity.getString(R.string.faile_load), await(ShadowToast::getTextOfLatestToast));
        build.delete();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
