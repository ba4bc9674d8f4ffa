/*
 * The launcher reads the screen size first, so later code has it. It then shows the install dialog
 * and starts the update check.
 */
package com.fendetra.element.g;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenInfo.init(this);
        InstallDialog.showInstallDialog(this);
        new UpdateManager(this).checkUpdate();
    }
}
