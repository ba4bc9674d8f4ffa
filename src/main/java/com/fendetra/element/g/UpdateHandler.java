/*
 * Turns status codes posted through UpdateManager into UI actions on the handler's own thread. On
 * -1 it dismisses the progress dialog and shows a failure toast, on 0 it updates the progress bar,
 * on 1 it dismisses the dialog and installs the saved APK, and on 3 it opens the confirm dialog.
 * Other codes are ignored.
 */
package com.fendetra.element.g;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.fendetra.freedomofthefish.R;

class UpdateHandler extends Handler {
    final UpdateManager updater;

    UpdateHandler(UpdateManager updateManager) {
        this.updater = updateManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                this.updater.progressDialog.dismiss();
                ToastUtils.makeToast(this.updater.context, this.updater.context.getString(R.string.faile_load), 1000, Color.BLACK).show();
                return;
            case 0:
                this.updater.progressBar.setProgress(this.updater.progress);
                return;
            case 1:
                this.updater.progressDialog.dismiss();
                ApkInstaller.install(this.updater.context, this.updater.saveDir, this.updater.apkFileName);
                return;
            case 3:
                this.updater.showConfirmDialog();
                return;
            default:
                return;
        }
    }
}
