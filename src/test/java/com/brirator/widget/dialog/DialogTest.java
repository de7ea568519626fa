/*
 * Exercises the widget's dialogs inside a Robolectric activity: UIAlertDialog and UITip, which are
 * made by builders and shown as dialogs, and UIAlertView, which is added as a layer to the
 * activity's window. Every listener made by tap records its name followed by the button code it
 * received into one shared list. A single assertion on that list therefore checks both the order
 * of the callbacks and which button each one reported. Each test shows a dialog, finds its views
 * by resource id, clicks one, and then checks isShowing or the window's children.
 */
package com.brirator.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirator.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> taps = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The which code is appended as a number: with BUTTON_POSITIVE (-1), tap("submit") records
     * "submit-1"; BUTTON_NEGATIVE gives "cancel-2" and BUTTON_NEUTRAL gives "close-3".
     */
    private DialogInterface.OnClickListener tap(final String name) {
        return (dialog, which) -> taps.add(name + which);
    }

    /**
     * Returns null if the shown layout has no view with that id, so a chained getText call would
     * throw.
     */
    private static TextView view(android.app.Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void anAlertShowsItsMessageAndButtonsAndEachButtonCallsAndDismisses() {
        UIAlertDialog alert = new UIAlertDialog.Builder(activity).setMessage("确定要退出游戏嘛?")
                .setSubmitClickListener("再玩一会", tap("submit")).setCancelClickListener("退出游戏", tap("cancel")).build();
        alert.show();
        assertEquals("确定要退出游戏嘛?", view(alert, R.id.lywidget_dialog_message).getText().toString());
        assertEquals("再玩一会", view(alert, R.id.lywidget_dialog_submit).getText().toString());
        assertEquals("退出游戏", view(alert, R.id.lywidget_dialog_cancel).getText().toString());
        // An alert hides its close button, so cancel and submit are the only ways out.
        assertEquals(View.GONE, view(alert, R.id.lywidget_dialog_close).getVisibility());
        // One click must both call the submit listener and dismiss the dialog.
        view(alert, R.id.lywidget_dialog_submit).performClick();
        assertFalse(alert.isShowing());

        // Without a text the cancel button says 取消.
        alert = new UIAlertDialog.Builder(activity).setMessage("m").setCancelClickListener(tap("cancel")).build();
        alert.show();
        assertEquals("取消", view(alert, R.id.lywidget_dialog_cancel).getText().toString());
        view(alert, R.id.lywidget_dialog_cancel).performClick();
        assertFalse(alert.isShowing());
        // The list holds the taps from both alerts in click order, each with the button code its
        // own button reports.
        assertEquals(Arrays.asList("submit" + DialogInterface.BUTTON_POSITIVE, "cancel" + DialogInterface.BUTTON_NEGATIVE), taps);
    }

    @Test
    public void aTipShowsTitleMessageAndSubmitAndItsCloseCallsAndDismisses() {
        UITip tip = new UITip.Builder(activity).setTitle("提示").setMessage("账号已冻结", Color.BLACK)
                .setSubmitClickListener("激活账号", tap("submit")).setCloseClickListener(tap("close")).build();
        tip.show();
        assertEquals("提示", view(tip, R.id.lywidget_dialog_title).getText().toString());
        // The second argument of setMessage sets the message's text color.
        assertEquals(Color.BLACK, view(tip, R.id.lywidget_dialog_message).getCurrentTextColor());
        assertEquals("激活账号", view(tip, R.id.lywidget_dialog_submit).getText().toString());
        // A tip has no cancel button.
        assertEquals(View.GONE, view(tip, R.id.lywidget_dialog_cancel).getVisibility());
        view(tip, R.id.lywidget_dialog_close).performClick();
        assertFalse(tip.isShowing());
        // Close reports BUTTON_NEUTRAL, and submit was never clicked, so the list holds exactly
        // one entry.
        assertEquals(Arrays.asList("close" + DialogInterface.BUTTON_NEUTRAL), taps);

        // Without a close listener there is no close button: submit is the only way out.
        tip = new UITip.Builder(activity).setMessage("m").setSubmitClickListener("退出游戏", tap("submit")).build();
        tip.show();
        assertEquals(View.GONE, view(tip, R.id.lywidget_dialog_close).getVisibility());
        // No title was set on this tip, so its title view is hidden too.
        assertEquals(View.GONE, view(tip, R.id.lywidget_dialog_title).getVisibility());
    }

    @Test
    public void onlyAnAlertThatAllowsItGoesOnAnOutsideTap() {
        // The same outside event is sent to both alerts; the only difference between them is the
        // builder's allowOutsideDismiss flag.
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
        UIAlertDialog stays = new UIAlertDialog.Builder(activity).setMessage("m").allowOutsideDismiss(false).build();
        stays.show();
        stays.onTouchEvent(outside);
        assertTrue(stays.isShowing());

        UIAlertDialog goes = new UIAlertDialog.Builder(activity).setMessage("m").allowOutsideDismiss(true).build();
        goes.show();
        goes.onTouchEvent(outside);
        assertFalse(goes.isShowing());
        // Neither alert has listeners, so the outside dismissal must record nothing.
        assertTrue(taps.isEmpty());
    }

    @Test
    public void anAlertViewCoversTheWindowUntilDismissed() {
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // The child count before create is where the alert view's layer is expected to appear, as
        // the next child of the decor view.
        int before = window.getChildCount();
        final UIAlertView alertView = new UIAlertView();
        // The calls run in this order: init, then the text and listener setters, then create,
        // which attaches the layer to the activity.
        alertView.init();
        alertView.setMessage("游戏初始化出现异常，请联系客服");
        alertView.setSubmitListener("退出游戏", v -> taps.add("submit"));
        alertView.create(activity);

        View layer = window.getChildAt(before);
        assertEquals("游戏初始化出现异常，请联系客服",
                ((TextView) layer.findViewById(R.id.lywidget_dialog_message)).getText().toString());
        TextView submit = layer.findViewById(R.id.lywidget_dialog_submit);
        assertEquals("退出游戏", submit.getText().toString());
        // Clicking submit only calls the listener here; the layer is removed by the explicit
        // dismiss, which restores the original child count.
        submit.performClick();
        assertEquals(Arrays.asList("submit"), taps);
        alertView.dismiss();
        assertEquals(before, window.getChildCount());
    }
}
