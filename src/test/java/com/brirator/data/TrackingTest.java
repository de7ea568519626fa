/*
 * Checks the SDK's tracking from outside by installing a Sensors track callback that queues each
 * event name with its properties. The queue is then polled while the main looper is idled. The
 * tests post login and pay results through SdkEventManager, or run the example host's full phone
 * login. They assert on the properties DataManager builds, on the "ly_" naming of events given a
 * numeric business id, and on the AppEventsEvent posts for registration and a successful payment,
 * whose order is marked in shared preferences. follow opens the login screens the SDK starts, so
 * the host's login can move forward.
 */
package com.brirator.data;

import static com.brirator.task.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.LoginType;
import com.brirator.core.common.constant.TtxStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.AppEventsEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.data.TrackEvent;
import com.brirator.core.common.event.pay.SdkPayResultEvent;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.sdk.LySDKManager;
import com.brirator.task.HostTestSupport;
import com.brirator.task.ServerTestSupport;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.ui.fragment.LyMainActivity;
import com.nordavo.mdjl.an.GameActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * A blocking queue, so taken can wait up to 10 ms per round for events the callback adds.
     */
    private final LinkedBlockingQueue<Object[]> tracked = new LinkedBlockingQueue<>();
    /**
     * The login screen now shown; follow replaces it as the SDK starts new screens.
     */
    private ActivityController<LyMainActivity> screen;

    /** Opens the login screens the SDK started, as the manifest's singleTask does. */
    private void follow() {
        Intent intent;
        // Each pass removes one started intent from the application's record, so the loop ends
        // once nothing new has been started.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            screen = HostTestSupport.open(screen, intent);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen = HostTestSupport.closeFinished(screen);
    }

    /** What Sensors takes from now on (its callback runs only for events whose name it accepted). */
    private void recordWhatSensorsTakes() {
        // Returning true lets Sensors keep every event it hands over. Events tracked before this
        // call are never queued.
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(new SensorsDataTrackEventCallBack() {
            @Override
            public boolean onTrackEvent(String eventName, JSONObject properties) {
                tracked.add(new Object[]{eventName, properties});
                return true;
            }
        });
    }

    /**
     * Waits until Sensors has taken an event of that name and trackEvent (empty: none), the ones
     * before it passed over; its properties.
     */
    private JSONObject taken(String eventName, String trackEvent) throws InterruptedException {
        // Kept only for the failure message, which lists what arrived instead.
        List<String> passed = new ArrayList<>();
        // Up to 1000 rounds, each idling the main looper and then polling for 10 ms, which is
        // about ten seconds or more before the assertion fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] event = tracked.poll(10, TimeUnit.MILLISECONDS);
            if (event != null) {
                JSONObject properties = (JSONObject) event[1];
                // Events match on name and trackEvent joined by a space. optString gives "" when
                // trackEvent is absent, so taken("ly_10005", "") matches the key "ly_10005 ".
                String name = event[0] + " " + properties.optString("trackEvent");
                if (name.equals(eventName + " " + trackEvent)) {
                    return properties;
                }
                // A non-matching event is consumed, not put back. A later taken call therefore
                // sees only events after the last match, and a run of calls checks the order in
                // which Sensors took them.
                passed.add(name);
            }
        }
        throw new AssertionError("Sensors took no " + eventName + " " + trackEvent + ", only " + passed);
    }

    /**
     * A login whose result the login screen hands on, as UILoginManager does once its toast ends.
     */
    private static SdkAccountResultEvent loggedIn(String openId) {
        SdkAccountResultEvent login = ServerTestSupport.qqLogin(openId);
        // Set before posting, because subscribers read the flag when the event arrives.
        login.loginToastFinishSuccess = true;
        SdkEventManager.postEvent(login);
        return login;
    }

    @Test
    public void trackingHandsEventsToSensorsWithTheBuiltProperties() throws Exception {
        ServerTestSupport.useStandIn();
        // The login result hands the uid to DataManager, which sets up Sensors.
        SdkAccountResultEvent login = loggedIn("openid-track");
        // Installed after the login, so only what the test tracks next is queued.
        recordWhatSensorsTakes();

        // The role is merged into later events: roleLevel 12 comes back as roleLv 12, and
        // roleCTime 1700000000L comes back as the string "1700000000".
        DataManager.getInstance().updateRoleInfo(new RoleInfo.Builder().roleId("r9").roleName("勇者").serverId("s2")
                .serverName("二区").roleLevel(12).roleCTime(1700000000L).build());
        Map<String, String> extra = new HashMap<>();
        extra.put("from", "test");
        // The extra map arrives as a JSON string under extArgs, which is why it is parsed a second
        // time below.
        DataManager.getInstance().sensorsTrack("loginSuccess", "loginSuccess", extra);
        JSONObject properties = taken("loginSuccess", "loginSuccess");
        assertEquals(login.getPlatformUId(), properties.getString("platformUId"));
        assertEquals("r9", properties.getString("roleId"));
        assertEquals(12, properties.getInt("roleLv"));
        assertEquals("1700000000", properties.getString("roleCreateTime"));
        assertEquals("test", new JSONObject(properties.getString("extArgs")).getString("from"));

        // A TrackEvent posted on the bus reaches Sensors under its name with no trackEvent; its
        // code and description go into extArgs.
        SdkEventManager.postEvent(new TrackEvent.Builder("loginFail").code("E1").description("失败").build());
        JSONObject extArgs = new JSONObject(taken("loginFail", "").getString("extArgs"));
        assertEquals("E1", extArgs.getString("code"));
        assertEquals("失败", extArgs.getString("description"));
    }

    /**
     * From the example host: the SDK's events named by a business id reach Sensors as "ly_" and
     * the id; a name that begins with a letter reaches it unchanged.
     */
    @Test
    public void theSdksOwnEventsAreTakenBySensorsUnderPrefixedBusinessIds() throws Exception {
        ServerTestSupport.useStandIn();
        ServerTestSupport.SERVER.setActCodeRequired(false);
        ServerTestSupport.SERVER.setRealNameRequired(false);
        // Created with the application before the login runs, so the host's own login events are
        // tracked.
        SaTrackManager.getInstance(RuntimeEnvironment.getApplication());
        recordWhatSensorsTakes();
        // HostTestSupport is given follow, so the login screens the SDK starts are opened while it
        // waits.
        HostTestSupport host = new HostTestSupport(15000, this::follow);
        GameActivity game = host.start().get();
        host.login(game, LoginType.DEFAULT);
        host.phoneLogin(() -> screen.get(), "13800138077", null);
        String uid = host.onLogin();
        // The role sent to onLoginServer is tracked as ly_10005, carrying the uid as platformUId.
        LySDKManager.getInstance().onLoginServer(new RoleInfo.Builder().platformUId(uid).serverId("s1").serverName("一区")
                .roleId("r1").roleName("勇者").roleLevel(3).build());
        // A numeric business id: taken as "ly_20010". The next call's "openBag" begins with a
        // letter and is taken unchanged.
        LySDKManager.getInstance().sensorsTrackEvent("20010", "openMap", null);
        LySDKManager.getInstance().sensorsTrackEvent("openBag", "openBag", null);
        // The taken calls must follow the order of arrival, because each one consumes every event
        // before its match.
        taken("ly_10002", "appStartup");
        taken("ly_10002", "startLogin");
        taken("ly_10002", "loginSuccess");
        assertEquals(uid, taken("ly_10005", "").getString("platformUId"));
        taken("ly_20010", "openMap");
        taken("openBag", "openBag");
    }

    @Test
    public void appEventsAreBuiltFromLoginAndPayResultsAndAnOrderCountsOnce() {
        ServerTestSupport.useStandIn();
        SdkAccountResultEvent login = loggedIn("openid-appevents");
        // The login's result leads to a registration event carrying the same platform uid.
        AppEventsEvent registration = await(AppEventsEvent.class);
        assertEquals("registration", registration.getEventName());
        assertEquals(login.getPlatformUId(), registration.getUserId());

        PaymentInfo payment = new PaymentInfo.Builder().amount("6.00").build();
        payment.setPlatformOrderId("P-appevents");
        // False before the payment, so the true value at the end can only come from the pay result
        // below.
        assertFalse(SharedPreferencesUtils.getBoolean("onKryptonGold_P-appevents", false));
        // A successful PAY_RES for order P-appevents of "6.00" leads to a krypton_gold event in
        // RMB, and the order's flag is set in shared preferences.
        SdkEventManager.postEvent(new SdkPayResultEvent.Builder().eventType(EventType.PAY_RES).paymentInfo(payment)
                .baseResult(new BaseResult(TtxStatusCode.SUCCESS.getCode(), TtxStatusCode.SUCCESS.getDes())).build());
        AppEventsEvent paid = await(AppEventsEvent.class);
        assertEquals("krypton_gold", paid.getEventName());
        assertEquals("P-appevents", paid.getOrderId());
        assertEquals("6.00", paid.getAmount());
        assertEquals("RMB", paid.getCurrencyCode());
        assertTrue(SharedPreferencesUtils.getBoolean("onKryptonGold_P-appevents", false));
    }
}
