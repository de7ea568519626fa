package com.brirator.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brirator.core.common.constant.LoginType;
import com.brirator.sdk.LySDKManager;
import com.brirator.ui.R;
import com.brirator.ui.fragment.LyMainActivity;
import com.nordavo.mdjl.an.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * The example host as tests drive it: the "SdkListener." lines its GameActivity prints (one list
 * per JVM, i.e. per test class), idling until a condition while opening the screens the SDK
 * started (the test's follow), the host's start and the phone login on the login screen.
 */
public class HostTestSupport {
    public static final List<String> CALLBACKS = new ArrayList<>();

    static {
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.startsWith("SdkListener.")) {
                    synchronized (CALLBACKS) {
                        CALLBACKS.add(line.substring("SdkListener.".length()));
                    }
                }
                super.println(line);
            }
        });
    }

    private final long timeoutMillis;
    private final Runnable follow;

    /** follow opens the activities the SDK started; until gives up after timeoutMillis. */
    public HostTestSupport(long timeoutMillis, Runnable follow) {
        this.timeoutMillis = timeoutMillis;
        this.follow = follow;
    }

    public static void clearCallbacks() {
        synchronized (CALLBACKS) {
            CALLBACKS.clear();
        }
    }

    /** Idles the main looper (server replies, timers) and follows until the condition holds. */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            follow.run();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The next callback the game hears. */
    public String callback() {
        until(() -> {
            synchronized (CALLBACKS) {
                return !CALLBACKS.isEmpty();
            }
        });
        synchronized (CALLBACKS) {
            return CALLBACKS.remove(0);
        }
    }

    /** The next callback is onLogin; its uid. */
    public String onLogin() {
        String login = callback();
        assertTrue(login, login.startsWith("onLogin "));
        return login.split(" ")[1];
    }

    /** The host starts and init succeeds (the splash closes after its 2 s). */
    public ActivityController<GameActivity> start() {
        ActivityController<GameActivity> host = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("onInitSuccess", callback());
        return host;
    }

    /** The game asks the SDK to log in (one call per 1.5 s) and the login screen opens. */
    public void login(GameActivity game, LoginType type) {
        LySDKManager.getInstance().login(game, type);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        follow.run();
    }

    /**
     * A login screen intent as the manifest's singleTask takes it: a running screen gets it through
     * onNewIntent, else a new one opens; the screen that has it.
     */
    public static ActivityController<LyMainActivity> open(ActivityController<LyMainActivity> screen, Intent intent) {
        if (screen != null && !screen.get().isFinishing()) {
            screen.newIntent(intent);
            return screen;
        }
        return Robolectric.buildActivity(LyMainActivity.class, intent).setup();
    }

    /** A finished login screen goes away (null); a running one stays. */
    public static ActivityController<LyMainActivity> closeFinished(ActivityController<LyMainActivity> screen) {
        if (screen != null && screen.get().isFinishing()) {
            screen.pause().stop().destroy();
            return null;
        }
        return screen;
    }

    /**
     * On the login screen: phone number, "发送验证码", once the server recorded the code, that code
     * (or the one given), "进入游戏".
     */
    public void phoneLogin(Supplier<Activity> screen, String phone, String code) {
        type(screen, R.id.phonenumber_content, phone);
        tap(screen, R.id.loginswitch_sendcode);
        until(() -> smsCode(phone) != null && view(screen, R.id.loginswitch_entergame).getVisibility() == View.VISIBLE);
        type(screen, R.id.loginswitch_code, code == null ? smsCode(phone) : code);
        tap(screen, R.id.loginswitch_entergame);
    }

    private static String smsCode(String phone) {
        return ServerTestSupport.SERVER.smsCode(phone);
    }

    private static <T extends View> T view(Supplier<Activity> screen, int id) {
        T view = screen.get().findViewById(id);
        assertNotNull(view);
        return view;
    }

    private static void type(Supplier<Activity> screen, int id, String text) {
        HostTestSupport.<EditText>view(screen, id).setText(text);
    }

    private static void tap(Supplier<Activity> screen, int id) {
        assertTrue(view(screen, id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
