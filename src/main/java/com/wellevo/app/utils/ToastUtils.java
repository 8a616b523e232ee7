/*
 * Wraps two ways of showing a message: a short toast and a modal dialog with a single OK button.
 */
package com.wellevo.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String content) {
        // Any exception from building or showing the toast is printed and swallowed, so the caller
        // never fails.
        try {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showOKDialog(Context context, String content,
                                    DialogInterface.OnClickListener listener) {
        // Because the dialog is not cancelable, back and outside taps do not close it; only OK,
        // which runs the listener, dismisses it.
        new AlertDialog.Builder(context).setMessage(content)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .create()
                .show();
    }
}
