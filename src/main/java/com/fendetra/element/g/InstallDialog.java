/*
 * Shows a centred modal dialog with a custom layout whose confirm and cancel buttons get listeners
 * holding the context and the dialog.
 */
package com.fendetra.element.g;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;

import com.fendetra.freedomofthefish.R;

public class InstallDialog {
    public static void showInstallDialog(final Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // The dialog is shown before setContentView, because showing an AlertDialog installs its
        // own content, which would replace a layout set earlier.
        dialog.show();
        window.setContentView(R.layout.instial_dialog);
        window.setGravity(Gravity.CENTER);
        ((Button) window.findViewById(R.id.ins_dialog_confirm)).setOnClickListener(new InstallConfirmListener(context, dialog));
        ((Button) window.findViewById(R.id.ins_dialog_cancel)).setOnClickListener(new InstallCancelListener(context, dialog));
    }
}
