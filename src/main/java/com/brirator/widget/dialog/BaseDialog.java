/*
 * A dialog with no title bar on a transparent window, whose content the builders set through
 * package fields before it is shown. onCreate reads those fields once to fill the shared layout,
 * so changes made after the first show are not applied. The submit button always shows, cancel
 * shows only after setCancel, and close only when closeListener is set. Each button calls its
 * listener with the matching DialogInterface button constant and then dismisses. outsideDismiss
 * decides both whether the back key cancels and whether outside taps do.
 */
package com.brirator.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brirator.widget.R;

/**
 * The modal box UIAlertDialog and UITip fill through their builders: title, message, a submit
 * button, and cancel and close buttons that show only when given. Tapping a button calls its
 * listener, then dismisses.
 */
abstract class BaseDialog extends Dialog {

    CharSequence title;
    CharSequence message;
    // 0 keeps the layout's colour.
    int messageColor;
    boolean outsideDismiss;
    String submitText;
    String cancelText;
    OnClickListener submitListener;
    OnClickListener cancelListener;
    OnClickListener closeListener;
    /**
     * Set only by setCancel, so the cancel button shows even when its text and listener are null.
     */
    private boolean hasCancel;

    BaseDialog(Activity activity) {
        super(activity);
        // Has to run before any content is set, which happens later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    void setCancel(String text, OnClickListener listener) {
        hasCancel = true;
        cancelText = text;
        cancelListener = listener;
    }

    /**
     * The builder calls UIAlertDialog.Builder and UITip.Builder share; B is the builder itself.
     */
    abstract static class DialogBuilder<D extends BaseDialog, B extends DialogBuilder<D, B>> {
        final D dialog;

        DialogBuilder(D dialog) {
            this.dialog = dialog;
        }

        /**
         * The cast holds as long as each concrete builder declares itself as B.
         */
        @SuppressWarnings("unchecked")
        B self() {
            return (B) this;
        }

        public B setMessage(CharSequence message) {
            return setMessage(message, 0);
        }

        public B setMessage(CharSequence message, int color) {
            dialog.message = message;
            dialog.messageColor = color;
            return self();
        }

        public B setSubmitClickListener(String text, OnClickListener listener) {
            dialog.submitText = text;
            dialog.submitListener = listener;
            return self();
        }

        public D build() {
            return dialog;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the default window background so only the layout draws.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.lywidget_dialog);
        setCancelable(outsideDismiss);
        setCanceledOnTouchOutside(outsideDismiss);

        TextView titleView = findViewById(R.id.lywidget_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView messageView = findViewById(R.id.lywidget_dialog_message);
        messageView.setText(message);
        if (messageColor != 0) {
            messageView.setTextColor(messageColor);
        }
        button(R.id.lywidget_dialog_submit, true, submitText, submitListener, BUTTON_POSITIVE);
        button(R.id.lywidget_dialog_cancel, hasCancel, cancelText, cancelListener, BUTTON_NEGATIVE);
        button(R.id.lywidget_dialog_close, closeListener != null, null, closeListener, BUTTON_NEUTRAL);
    }

    private void button(int id, boolean shown, String text, final OnClickListener listener, final int which) {
        TextView button = findViewById(id);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        // An empty or null text leaves the layout's own label in place.
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        // The listener runs before dismiss, so it still sees the dialog showing; with a null
        // listener the tap still dismisses.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
    }
}
