/*
 * Cancel handler for the install dialog: it dismisses the dialog and finishes the launching
 * activity, which closes the app. The context must be an Activity, or the cast throws
 * ClassCastException.
 */
package com.fendetra.element.g;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class InstallCancelListener implements View.OnClickListener {
    final Context context;
    final AlertDialog dialog;

    InstallCancelListener(Context context, AlertDialog alertDialog) {
        this.context = context;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        ((Activity) this.context).finish();
    }
}
