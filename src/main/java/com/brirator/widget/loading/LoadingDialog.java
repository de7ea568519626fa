package com.brirator.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.brirator.core.common.util.LyLog;
import com.brirator.widget.R;

/**
 * The one modal spinner of the process: showing it while it shows does nothing, and hiding it
 * when nothing shows is safe.
 */
public class LoadingDialog {

    private static Dialog dialog;

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Shows the spinner over the activity, with message under it when one is given.
     */
    public static void showDialog(Activity activity, String message) {
        if (isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lywidget_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!TextUtils.isEmpty(message)) {
            ((TextView) dialog.findViewById(R.id.lywidget_loading_text)).setText(message);
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hiddenDialog() {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Throwable e) {
            // Its activity may already be gone.
            LyLog.e("LoadingDialog.hiddenDialog: " + e.getMessage());
        }
        dialog = null;
    }
}
