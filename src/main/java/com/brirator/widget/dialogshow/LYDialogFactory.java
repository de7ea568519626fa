package com.brirator.widget.dialogshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;

/**
 * System dialogs with an HTML message.
 */
public class LYDialogFactory {

    /**
     * A two-button dialog that only its buttons close, so one of the listeners always runs.
     */
    public static void showDialog(Activity activity, String title, String message,
                                  String okText, DialogInterface.OnClickListener okListener,
                                  String cancelText, DialogInterface.OnClickListener cancelListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(false)
                .show();
    }
}
