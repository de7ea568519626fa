/*
 * Builds a one-button message as a view layer attached to the activity's decor view. init() resets
 * the fields, the setters fill them, create() inflates and attaches the layer from them, and
 * dismiss() detaches it. The fields outlive each create(), so a second create() shows the last
 * message and listener again unless init() or the setters run first. Each instance tracks at most
 * one attached layer, in view.
 */
package com.brirator.widget.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirator.core.common.util.LyLog;
import com.brirator.widget.R;

/**
 * A message with one button, laid over the whole activity window (not a Dialog): it blocks the
 * screen below until dismiss() removes it. The button only calls its listener.
 */
public class UIAlertView {

    /**
     * init() sets this to an empty string, not null.
     */
    private String message;
    private String submitText;
    private View.OnClickListener submitListener;
    /**
     * The layer this instance attached, or null; dismiss() removes exactly this one.
     */
    private View view;

    public void init() {
        message = "";
        submitText = null;
        submitListener = null;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubmitListener(String text, View.OnClickListener listener) {
        submitText = text;
        submitListener = listener;
    }

    /**
     * Shows the view over the activity's window, replacing one this object already shows.
     */
    public void create(Activity activity) {
        // Detaching first keeps one instance from stacking two layers, and leaves view null even
        // when the activity check below fails.
        dismiss();
        if (activity == null) {
            LyLog.e("UIAlertView.create: no activity to show on");
            return;
        }
        FrameLayout layer = new FrameLayout(activity);
        // The translucent backdrop is clickable, so it takes taps that would otherwise reach the
        // views below.
        layer.setBackgroundColor(0x99000000);
        layer.setClickable(true);
        LayoutInflater.from(activity).inflate(R.layout.lywidget_dialog, layer, true);
        layer.findViewById(R.id.lywidget_dialog_title).setVisibility(View.GONE);
        layer.findViewById(R.id.lywidget_dialog_close).setVisibility(View.GONE);
        layer.findViewById(R.id.lywidget_dialog_cancel).setVisibility(View.GONE);
        ((TextView) layer.findViewById(R.id.lywidget_dialog_message)).setText(message);
        TextView submit = layer.findViewById(R.id.lywidget_dialog_submit);
        // A null text keeps the layout's own label for the button.
        if (submitText != null) {
            submit.setText(submitText);
        }
        // A null listener leaves the button with no action; the layer then stays until dismiss().
        submit.setOnClickListener(submitListener);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view = layer;
    }

    public void dismiss() {
        // The parent check skips a layer that something else has already detached.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
