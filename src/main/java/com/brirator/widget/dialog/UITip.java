package com.brirator.widget.dialog;

import android.app.Activity;

/**
 * A modal tip: optional title, message and one submit button, plus a close button when a close
 * listener is set. Neither an outside tap nor the back key dismisses it.
 */
public class UITip extends BaseDialog {

    private UITip(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final UITip tip;

        public Builder(Activity activity) {
            tip = new UITip(activity);
        }

        public Builder setTitle(String title) {
            tip.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return setMessage(message, 0);
        }

        public Builder setMessage(CharSequence message, int color) {
            tip.message = message;
            tip.messageColor = color;
            return this;
        }

        public Builder setSubmitClickListener(String text, OnClickListener listener) {
            tip.submitText = text;
            tip.submitListener = listener;
            return this;
        }

        public Builder setCloseClickListener(OnClickListener listener) {
            tip.closeListener = listener;
            return this;
        }

        public UITip build() {
            return tip;
        }
    }
}
