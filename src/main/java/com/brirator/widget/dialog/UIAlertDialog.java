package com.brirator.widget.dialog;

import android.app.Activity;

/**
 * A modal message with a submit button and an optional cancel button. An outside tap or the back
 * key dismisses it only when allowOutsideDismiss(true) was set.
 */
public class UIAlertDialog extends BaseDialog {

    private UIAlertDialog(Activity activity) {
        super(activity);
    }

    public static class Builder extends DialogBuilder<UIAlertDialog, Builder> {

        public Builder(Activity activity) {
            super(new UIAlertDialog(activity));
        }

        /**
         * Shows the cancel button, labelled "取消".
         */
        public Builder setCancelClickListener(OnClickListener listener) {
            return setCancelClickListener(null, listener);
        }

        public Builder setCancelClickListener(String text, OnClickListener listener) {
            dialog.setCancel(text, listener);
            return this;
        }

        public Builder allowOutsideDismiss(boolean allow) {
            dialog.outsideDismiss = allow;
            return this;
        }
    }
}
