/*
 * Builds a toast whose view is a plain TextView in the given colour, with a light grey background
 * and padding of 24 by 16 pixels. The duration passed in is kept.
 */
package com.fendetra.element.g;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    public static Toast makeToast(Context context, String text, int duration, int color) {
        Toast toast = Toast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setBackgroundColor(0xFFEEEEEE);
        view.setPadding(24, 16, 24, 16);
        toast.setView(view);
        return toast;
    }
}
