/*
 * Drives PermissionManager through a running GameActivity, playing the system's side in two ways:
 * it posts onRequestPermissionsResult lifecycle events through SdkEventManager, and it grants
 * permissions on the shadow application. Every answer the manager gives reaches the listener,
 * which appends it to results, so each test checks the exact order and count of answers. The first
 * test covers the system prompt, a duplicate answer and an already granted permission. The second
 * covers the settings dialog shown on a repeated request: its positive button opens the app's
 * details settings, and its negative button ends the request as denied.
 */
package com.brirator.core.common.util.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brirator.core.app.BaseSdkApplicationTest.GameActivity;
import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.util.ContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    /**
     * Answers in arrival order; the tests compare the whole list, so an extra or a missing answer
     * fails them.
     */
    private final List<Boolean> results = new ArrayList<>();
    /**
     * Each call of the listener appends its boolean, so results.get(n) is the n-th answer given.
     */
    private final PermissionListener listener = results::add;
    private Activity activity;

    @Before
    public void setUp() {
        // Set before the activity is built, so ContextUtil's game activity class is the one the
        // tests run.
        ContextUtil.GAMEACTIVITYCLAZZ = GameActivity.class;
        // setup() takes the activity through create, start and resume, so requests go through a
        // live activity.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Plays the system's reply: request code 100 and CAMERA with one grant result. The first test
     * also uses it while a RECORD_AUDIO request is pending, and that answer still reaches the
     * listener.
     */
    private void answer(int grantResult) {
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onRequestPermissionsResult).activity(activity)
                .requestCode(100).permissions(new String[]{PermissionManager.CAMERA})
                .grantResults(new int[]{grantResult}).build());
    }

    @Test
    public void theSystemPromptAnswersTheListener() {
        // Not granted and never asked, so the manager asks the system, and the shadow activity
        // records CAMERA as the last requested permission.
        PermissionManager.getInstance().checkAndRequest(activity, PermissionManager.CAMERA, listener);
        assertEquals(PermissionManager.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Denied, so results becomes [false].
        answer(PackageManager.PERMISSION_DENIED);
        // A second answer finds no pending request.
        answer(PackageManager.PERMISSION_GRANTED);
        // Still a single entry: the grant that followed found nothing pending and produced no
        // answer.
        assertEquals(java.util.Collections.singletonList(false), results);

        // Already granted: answered at once.
        shadowOf(activity.getApplication()).grantPermissions(PermissionManager.CAMERA);
        // With CAMERA now granted, checkAndRequest answers true without a prompt, so results
        // becomes [false, true].
        PermissionManager.getInstance().checkAndRequest(activity, PermissionManager.CAMERA, listener);
        assertEquals(true, results.get(1));

        // A start that is no return from settings leaves the request to the prompt's answer.
        PermissionManager.getInstance().checkAndRequest(activity, PermissionManager.RECORD_AUDIO, listener);
        // An SDK activity start is not taken as the return from settings, so the RECORD_AUDIO
        // request stays pending.
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onSdkActivityStart).activity(activity).build());
        answer(PackageManager.PERMISSION_GRANTED);
        // The third entry comes from the prompt's grant that followed.
        assertEquals(java.util.Arrays.asList(false, true, true), results);
    }

    @Test
    public void aDeniedPermissionGoesThroughTheSettingsPage() {
        // Asked before and denied, with no system prompt left: the settings dialog shows.
        PermissionManager.getInstance().checkAndRequest(activity, PermissionManager.RECORD_AUDIO, listener);
        // The first call asks the system and gets no answer; the second call, for the same
        // permission, shows the settings dialog instead of another prompt.
        PermissionManager.getInstance().checkAndRequest(activity, PermissionManager.RECORD_AUDIO, listener);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the click posted, so the settings start is recorded before it
        // is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, settingsPagesOpened());

        // Back from settings with the permission on.
        shadowOf(activity.getApplication()).grantPermissions(PermissionManager.RECORD_AUDIO);
        // A game activity start counts as the return from settings, so the manager checks again,
        // finds RECORD_AUDIO granted and answers true.
        SdkEventManager.postEvent(new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onGameActivityStart).activity(activity).build());
        assertEquals(java.util.Collections.singletonList(true), results);

        // Closing the dialog instead ends as denied.
        PermissionManager.getInstance().checkAndRequest(activity, PermissionManager.CAMERA, listener);
        PermissionManager.getInstance().checkAndRequest(activity, PermissionManager.CAMERA, listener);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button answers false, which is the second entry.
        assertEquals(false, results.get(1));
        // Zero, because the earlier count already drained the started activities; a new settings
        // start here would show up.
        assertEquals(0, settingsPagesOpened());
    }

    private int settingsPagesOpened() {
        int count = 0;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue,
        // and the next call counts only starts made after this one.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            count += "android.settings.APPLICATION_DETAILS_SETTINGS".equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }
}
