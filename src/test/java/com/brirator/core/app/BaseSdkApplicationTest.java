/*
 * Runs under TestSdkApplication and checks two things: that starting the application installs the
 * SDK event bus and delivers the events posted before it, and that activity lifecycles become
 * LifecycleEvents that tell the game activity apart from the others. Both tests read what
 * TestSdkApplication.RECORDER collected. lifecycleTypes starts from an index taken before the
 * activities are built, so only events from that point on count.
 */
package com.brirator.core.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.lifecycel.LifecycleEvent;
import com.brirator.core.common.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestSdkApplication.class)
public class BaseSdkApplicationTest {
    /**
     * This class counts as the game activity only because the test assigns it to
     * ContextUtil.GAMEACTIVITYCLAZZ; SdkActivity stays an ordinary activity.
     */
    public static class GameActivity extends Activity {
    }

    public static class SdkActivity extends Activity {
    }

    private static List<LifecycleEventType> lifecycleTypes(int from) {
        List<LifecycleEventType> types = new ArrayList<>();
        List<Object> events = TestSdkApplication.RECORDER.events;
        for (Object event : events.subList(from, events.size())) {
            // Events without an activity are skipped, so only activity lifecycle types are
            // compared.
            if (event instanceof LifecycleEvent && ((LifecycleEvent) event).getActivity() != null) {
                types.add(((LifecycleEvent) event).getLifecycleEventType());
            }
        }
        return types;
    }

    @Test
    public void startInstallsTheBusAndDeliversWhatWasQueued() {
        List<Object> events = TestSdkApplication.RECORDER.events;
        // The recorder holding EARLY_EVENT shows that an event posted before the bus existed was
        // delivered once the bus was installed.
        assertTrue(events.contains(TestSdkApplication.EARLY_EVENT));
        boolean applicationCreate = false;
        for (Object event : events) {
            applicationCreate |= event instanceof LifecycleEvent
                    && ((LifecycleEvent) event).getLifecycleEventType() == LifecycleEventType.onApplicationCreate;
        }
        assertTrue(applicationCreate);
        SdkEventManager.postEvent("after installation");
        assertTrue(events.contains("after installation"));
        // The UNREGISTERED recorder must receive nothing, whether queued or posted after
        // installation.
        assertTrue(TestSdkApplication.UNREGISTERED.events.isEmpty());
    }

    @Test
    public void activityLifecyclesAreRelayedAndTracked() {
        // GAMEACTIVITYCLAZZ is set before the build, so the created instance is known as the game
        // activity from its first callback.
        ContextUtil.GAMEACTIVITYCLAZZ = GameActivity.class;
        int from = TestSdkApplication.RECORDER.events.size();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(game.get(), ContextUtil.getGameActivity());
        assertSame(game.get(), ContextUtil.getCurrentActivity());

        ActivityController<SdkActivity> sdk = Robolectric.buildActivity(SdkActivity.class).setup();
        assertSame(sdk.get(), ContextUtil.getCurrentActivity());
        assertSame(game.get(), ContextUtil.getGameActivity());
        // Once the SDK activity is destroyed, the current activity falls back to the game.
        sdk.pause().stop().destroy();
        assertSame(game.get(), ContextUtil.getCurrentActivity());
        game.pause().stop().destroy();

        // The expected list has no pause events and no SDK resume, so those steps must not produce
        // a LifecycleEvent that carries an activity.
        List<LifecycleEventType> expected = new ArrayList<>();
        expected.add(LifecycleEventType.onGameActivityCreate);
        expected.add(LifecycleEventType.onGameActivityStart);
        expected.add(LifecycleEventType.onGameActivityResume);
        expected.add(LifecycleEventType.onSdkActivityCreate);
        expected.add(LifecycleEventType.onSdkActivityStart);
        expected.add(LifecycleEventType.onSdkActivityStop);
        expected.add(LifecycleEventType.onSdkActivityDestroy);
        expected.add(LifecycleEventType.onGameActivityStop);
        expected.add(LifecycleEventType.onGameActivityDestroy);
        assertEquals(expected, lifecycleTypes(from));
    }
}
