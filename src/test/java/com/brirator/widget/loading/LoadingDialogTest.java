/*
 * Checks the static LoadingDialog: asking to show it twice leaves one dialog on screen,
 * hiddenDialog hides it, and hiding a second time does not throw.
 */
package com.brirator.widget.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void theSpinnerShowsOnceHoweverOftenAskedAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog.showDialog(activity, null);
        LoadingDialog.showDialog(activity, null);
        assertTrue(LoadingDialog.isShowing());
        // ShadowDialog counts every dialog shown during this test, so a count of 1 means the
        // second showDialog call added none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        LoadingDialog.hiddenDialog();
        assertFalse(LoadingDialog.isShowing());
        // The latest dialog is the spinner itself, so this confirms it was hidden and not just
        // marked as hidden.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing shows: hiding again is harmless.
        LoadingDialog.hiddenDialog();
    }
}
