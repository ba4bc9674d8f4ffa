/*
 * Click handler for a dialog's cancel button: it only dismisses the dialog and starts no download.
 */
package com.fendetra.element.g;

import android.app.AlertDialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener {
    final UpdateManager updater;
    final AlertDialog dialog;

    DeleteCancelListener(UpdateManager updateManager, AlertDialog alertDialog) {
        this.updater = updateManager;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
