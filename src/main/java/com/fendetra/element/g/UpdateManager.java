/*
 * Fetches update details, downloads an APK and hands it to the installer. checkUpdate sends the
 * package name and version code to the update service on a new thread, and parseUpdateInfo stores
 * the reply under the key "update". showDownloadDialog opens a progress dialog and starts a
 * download thread. downloadApk saves the file to external storage, reports progress, and checks
 * the package name and signatures against the running app before signalling install. Worker
 * threads reach the UI only through handler messages, which read the progress, saveDir,
 * apkFileName and dialog fields shared here.
 */
package com.fendetra.element.g;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import com.fendetra.element.dao.UpdateInfo;
import com.fendetra.freedomofthefish.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateManager {
    String apkFileName;
    Context context;
    String checkUrl;
    /**
     * The handler binds to the constructing thread, so UpdateManager must be built on a thread
     * with a Looper, usually the main thread.
     */
    Handler handler = new UpdateHandler(this);
    ProgressBar progressBar;
    Dialog progressDialog;
    /**
     * Download progress in percent, 0..100, written by the download thread and read by
     * UpdateHandler.
     */
    int progress;
    String pendingUrl;
    String saveDir;
    Map<String, UpdateInfo> updateInfos = new HashMap<>();
    int versionCode;

    public UpdateManager(Context context) {
        this.context = context;
    }

    final void parseUpdateInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Each successful parse replaces the single "update" entry; a missing key or bad JSON
            // is printed and leaves any earlier entry as it was.
            this.updateInfos.put("update", new UpdateInfo(json.getString("size"), json.getString("versioncode"), json.getString("file")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkUpdate() {
        // The version lookup runs on the calling thread; only UpdateCheckTask runs on the new
        // thread.
        this.checkUrl = "http://api.updates.example/update_one.php?pa=" + this.context.getPackageName() + "&vc=" + getVersionCode();
        new Thread(new UpdateCheckTask(this)).start();
    }

    public void showConfirmDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this.context).create();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.95f;
        dialog.show();
        window.setContentView(R.layout.del_dialog);
        // On a 1080 x 1920 screen the dialog is 810 by 640 pixels.
        int width = (ScreenInfo.width * 3) / 4;
        int height = ScreenInfo.height / 3;
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        ((Button) window.findViewById(R.id.del_dialog_confirm)).setOnClickListener(new DeleteConfirmListener(this, dialog));
        ((Button) window.findViewById(R.id.del_dialog_cancel)).setOnClickListener(new DeleteCancelListener(this, dialog));
    }

    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getString(R.string.update));
        View v = LayoutInflater.from(this.context).inflate(R.layout.update_download_dialog, null);
        // The bar is captured before the download starts, so progress messages have a view to
        // update.
        this.progressBar = (ProgressBar) v.findViewById(R.id.updateProgress);
        builder.setView(v);
        this.progressDialog = builder.create();
        Window window = this.progressDialog.getWindow();
        this.progressDialog.show();
        int width = (ScreenInfo.width * 3) / 4;
        int height = ScreenInfo.height / 3;
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // The download starts only after progressDialog is assigned and shown, so a finish or
        // failure message can dismiss it.
        startDownload();
    }

    public void startDownload() {
        new Thread(new DownloadTask(this)).start();
    }

    public int getVersionCode() {
        try {
            this.versionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup fails, the previously cached value is returned, which is 0 on first use.
        return this.versionCode;
    }

    public void downloadApk() {
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                this.saveDir = Environment.getExternalStorageDirectory() + ElementConfig.saveDirPath;
                File file = new File(this.saveDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A missing "update" entry makes this throw, which ends in the -1 failure message.
                HttpURLConnection conn = (HttpURLConnection) new URL(this.updateInfos.get("update").getUrl()).openConnection();
                conn.connect();
                int length = conn.getContentLength();
                is = conn.getInputStream();
                this.apkFileName = DownloadUtils.getFileName(this.updateInfos.get("update").getUrl());
                fos = new FileOutputStream(new File(this.saveDir, this.apkFileName));
                byte[] buf = new byte[1024];
                int count = 0;
                while (true) {
                    int ch = is.read(buf);
                    if (ch == -1) {
                        break;
                    }
                    count += ch;
                    // For example, 512000 of 1024000 bytes gives 50; an unknown length of -1
                    // reports 0 throughout.
                    this.progress = length > 0 ? (int) ((((float) count) / ((float) length)) * 100.0f) : 0;
                    Message msg = new Message();
                    msg.what = 0;
                    // One progress message is sent per buffer read, each up to 1024 bytes.
                    this.handler.sendMessage(msg);
                    fos.write(buf, 0, ch);
                }
                fos.flush();
                PackageManager pm = this.context.getPackageManager();
                PackageInfo apk = pm.getPackageArchiveInfo(new File(this.saveDir, this.apkFileName).getPath(), PackageManager.GET_SIGNATURES);
                PackageInfo own = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
                Message result = new Message();
                // Install proceeds only if the archive parses, names the same package and carries
                // equal signature arrays in the same order; otherwise the failure message is sent.
                result.what = apk != null && apk.packageName.equals(own.packageName) && Arrays.equals(apk.signatures, own.signatures) ? 1 : -1;
                this.handler.sendMessage(result);
            } else {
                // Without mounted external storage nothing is downloaded and the failure message
                // is sent.
                this.handler.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(-1);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
