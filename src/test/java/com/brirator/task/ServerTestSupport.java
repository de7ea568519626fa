/*
 * Connects tests to a test server and to the SDK event bus. Loading the class starts SERVER on the
 * port of the host's url_base_account setting, using its sign_key. It also registers a Recorder
 * that keeps every posted event, and await idles the main looper until an event of the asked type
 * is recorded, then takes it out. useStandIn or useServer must run before a test posts requests:
 * each sets the game activity, initializes ContextUtil with settings for its server and clears
 * recorded events. useServer builds those settings by wrapping the application so that a few named
 * resources answer with given values.
 */
package com.brirator.task;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.ContextUtil;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.SdkServerStandIn;

/**
 * The SDK server stand-in on 127.0.0.1 (one per JVM, started on first use) where the example
 * host's settings point, or settings pointing at another server (useServer). Events posted on the
 * bus are recorded for await.
 */
public class ServerTestSupport {
    /**
     * As a static initializer, this starts SERVER on the first use of any member of this class. A
     * start failure arrives wrapped by startServer while the class is being initialized.
     */
    public static final SdkServerStandIn SERVER = startServer(settingsPort(), sdkSignKey());
    private static final Recorder RECORDER = new Recorder();

    static {
        SdkEventManager.register(RECORDER);
    }

    /**
     * The Object parameter of onEvent matches events of any type posted on the bus.
     */
    public static class Recorder {
        /**
         * Guarded by its own lock, since onEvent adds to it while await and the use methods scan,
         * remove or clear it.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onEvent(Object event) {
            synchronized (events) {
                events.add(event);
            }
        }
    }

    public static String sdkSignKey() {
        return ResourceUtil.findStringByName(RuntimeEnvironment.getApplication(), "sign_key");
    }

    /**
     * The port of the stand-in that the example host's settings point at.
     */
    private static int settingsPort() {
        // Parses the url_base_account string and keeps only its port. A URL without an explicit
        // port gives -1.
        return Uri.parse(ResourceUtil.findStringByName(RuntimeEnvironment.getApplication(), "url_base_account")).getPort();
    }

    public static SdkServerStandIn startServer(String signKey) {
        // Passes port 0 on. Callers such as InitTaskTest read the port actually used back with
        // getPort().
        return startServer(0, signKey);
    }

    public static SdkServerStandIn startServer(int port, String signKey) {
        try {
            SdkServerStandIn server = new SdkServerStandIn(port, signKey);
            server.start();
            return server;
        } catch (Exception e) {
            // Checked exceptions from building or starting the server are wrapped, so callers and
            // the static field need not declare them.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A game activity and the example host's settings, which point at the stand-in; clears the
     * recorded events.
     */
    public static void useStandIn() {
        // Each call installs a new, unstarted Activity as the game activity.
        ContextUtil.setGameActivity(Robolectric.buildActivity(Activity.class).get());
        ContextUtil.init(RuntimeEnvironment.getApplication());
        // After this clear, await only sees events posted from this call on.
        synchronized (RECORDER.events) {
            RECORDER.events.clear();
        }
    }

    public static void useServer(String host) {
        ContextUtil.setGameActivity(Robolectric.buildActivity(Activity.class).get());
        Map<String, Object> settings = new HashMap<>();
        // Each URL is the given host plus a fixed path. The account URL ends with a slash; the
        // code and pay URLs do not.
        settings.put("url_base_account", host + "/account/");
        settings.put("url_base_code", host + "/code");
        settings.put("url_base_pay", host + "/pay");
        settings.put("briraTorId", 7);
        // ContextUtil gets the wrapped application, so setting lookups through its resources see
        // these four values.
        ContextUtil.init(withSettings(RuntimeEnvironment.getApplication(), settings));
        synchronized (RECORDER.events) {
            RECORDER.events.clear();
        }
    }

    /**
     * Idles the main looper (where OkHttpUtil hands results) until an event of the type is posted.
     */
    public static <T> T await(Class<T> type) {
        // Every await shares the same 15 s deadline.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs queued main-looper work first, where results get posted, before the
            // recorded list is scanned.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (RECORDER.events) {
                for (Object event : RECORDER.events) {
                    // Takes the oldest recorded event of the type and returns right after removing
                    // it, so the loop never continues over a changed list. Events of other types
                    // stay recorded for later awaits.
                    if (type.isInstance(event)) {
                        RECORDER.events.remove(event);
                        return type.cast(event);
                    }
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // fail throws, so the null below is never returned.
        fail("no " + type.getSimpleName() + " posted");
        return null;
    }

    /**
     * A third-party (QQ) authorization handed to the SDK login, and its login result.
     */
    public static SdkAccountResultEvent qqLogin(String openId) {
        // The token is built from the openid; for example, openid-login gets
        // qq-token-openid-login. Repeated logins with one openid therefore send identical
        // authorizations.
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                .loginPlatform(PlatformDef.QQ).platformUid(openId).platformToken("qq-token-" + openId)
                .res(new BaseResult(AccountStatusCode.AUTHORIZED.getCode(), AccountStatusCode.AUTHORIZED.getDes()))
                .build());
        return await(SdkAccountResultEvent.class);
    }

    /**
     * The application with extra string and integer resources, as ResourceUtil reads them.
     */
    private static Context withSettings(final Context app, final Map<String, Object> settings) {
        // Fixes an index for each setting name. A name's id is 0x7f990000 plus that index, so the
        // third name gets 0x7f990002.
        final List<String> names = new ArrayList<>(settings.keySet());
        Resources base = app.getResources();
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                // Names that are not settings fall back to the real resources.
                return names.contains(name) ? 0x7f990000 + names.indexOf(name) : super.getIdentifier(name, type, pkg);
            }

            @Override
            public String getString(int id) {
                // Maps an id in the settings range back to its name and value. A value of the
                // wrong type, such as the Integer briraTorId read through getString, throws
                // ClassCastException.
                return isSetting(id) ? (String) settings.get(names.get(id - 0x7f990000)) : super.getString(id);
            }

            @Override
            public int getInteger(int id) {
                return isSetting(id) ? (Integer) settings.get(names.get(id - 0x7f990000)) : super.getInteger(id);
            }

            private boolean isSetting(int id) {
                // With four settings, ids 0x7f990000 to 0x7f990003 are settings, and 0x7f990004
                // goes to the base resources.
                return id >= 0x7f990000 && id < 0x7f990000 + names.size();
            }
        };
        return new Application() {
            {
                // The instance initializer attaches the real application as base context, so every
                // call not overridden here goes to it.
                attachBaseContext(app);
            }

            @Override
            public Resources getResources() {
                return resources;
            }

            @Override
            public Context getApplicationContext() {
                // Returning itself keeps code that calls getApplicationContext() on the overridden
                // resources instead of the base application's.
                return this;
            }
        };
    }
}
