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

    public static class Builder {
        private final UIAlertDialog dialog;

        public Builder(Activity activity) {
            dialog = new UIAlertDialog(activity);
        }

        public Builder setMessage(CharSequence message) {
            return setMessage(message, 0);
        }

        public Builder setMessage(CharSequence message, int color) {
            dialog.message = message;
            dialog.messageColor = color;
            return this;
        }

        public Builder setSubmitClickListener(String text, OnClickListener listener) {
            dialog.submitText = text;
            dialog.submitListener = listener;
            return this;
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

        public UIAlertDialog build() {
            return dialog;
        }
    }
}
