/*
 * Wraps UpdateManager.downloadApk as a Runnable, so the download can be run by a thread.
 */
package com.fendetra.element.g;

class DownloadTask implements Runnable {
    final UpdateManager updater;

    DownloadTask(UpdateManager updateManager) {
        this.updater = updateManager;
    }

    @Override
    public void run() {
        this.updater.downloadApk();
    }
}
