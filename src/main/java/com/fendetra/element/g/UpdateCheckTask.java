/*
 * Fetches the update-check URL, reads the whole response, and hands a non-empty body to
 * UpdateManager.parseUpdateInfo. If an "update" entry then exists, it sends message 3 to the
 * manager's handler. The network read blocks, and an empty body sends nothing.
 */
package com.fendetra.element.g;

import java.net.URL;
import java.util.Scanner;

class UpdateCheckTask implements Runnable {
    final UpdateManager updater;

    UpdateCheckTask(UpdateManager updateManager) {
        this.updater = updateManager;
    }

    @Override
    public void run() {
        try {
            // The \A delimiter matches only the start of the input, so one next() call returns the
            // whole body.
            Scanner scanner = new Scanner(new URL(this.updater.checkUrl).openStream(), "UTF-8").useDelimiter("\\A");
            String result = scanner.hasNext() ? scanner.next().trim() : "";
            scanner.close();
            if (result.length() > 0) {
                this.updater.parseUpdateInfo(result);
                if (this.updater.updateInfos.containsKey("update")) {
                    this.updater.handler.sendEmptyMessage(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
