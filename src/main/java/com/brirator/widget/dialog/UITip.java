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

    public static class Builder extends DialogBuilder<UITip, Builder> {

        public Builder(Activity activity) {
            super(new UITip(activity));
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setCloseClickListener(OnClickListener listener) {
            dialog.closeListener = listener;
            return this;
        }
    }
}
