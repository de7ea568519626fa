package com.brirator.data;

import static com.brirator.task.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.TtxStatusCode;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.AppEventsEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.event.data.TrackEvent;
import com.brirator.core.common.event.pay.SdkPayResultEvent;
import com.brirator.core.common.util.SharedPreferencesUtils;
import com.brirator.task.ServerTestSupport;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private final LinkedBlockingQueue<Object[]> tracked = new LinkedBlockingQueue<>();

    private Object[] nextTracked() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object[] event = tracked.poll(10, TimeUnit.MILLISECONDS);
            if (event != null) {
                return event;
            }
        }
        throw new AssertionError("nothing tracked");
    }

    /**
     * A login whose result the login screen hands on, as UILoginManager does once its toast ends.
     */
    private static SdkAccountResultEvent loggedIn(String openId) {
        SdkAccountResultEvent login = ServerTestSupport.qqLogin(openId);
        login.loginToastFinishSuccess = true;
        SdkEventManager.postEvent(login);
        return login;
    }

    @Test
    public void trackingHandsEventsToSensorsWithTheBuiltProperties() throws Exception {
        ServerTestSupport.useStandIn();
        // The login result hands the uid to DataManager, which sets up Sensors.
        SdkAccountResultEvent login = loggedIn("openid-track");
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(new SensorsDataTrackEventCallBack() {
            @Override
            public boolean onTrackEvent(String eventName, JSONObject properties) {
                tracked.add(new Object[]{eventName, properties});
                return true;
            }
        });

        DataManager.getInstance().updateRoleInfo(new RoleInfo.Builder().roleId("r9").roleName("勇者").serverId("s2")
                .serverName("二区").roleLevel(12).roleCTime(1700000000L).build());
        Map<String, String> extra = new HashMap<>();
        extra.put("from", "test");
        DataManager.getInstance().sensorsTrack("loginSuccess", "loginSuccess", extra);
        Object[] event = nextTracked();
        JSONObject properties = (JSONObject) event[1];
        assertEquals("loginSuccess", event[0]);
        assertEquals("loginSuccess", properties.getString("trackEvent"));
        assertEquals(login.getPlatformUId(), properties.getString("platformUId"));
        assertEquals("r9", properties.getString("roleId"));
        assertEquals(12, properties.getInt("roleLv"));
        assertEquals("1700000000", properties.getString("roleCreateTime"));
        assertEquals("test", new JSONObject(properties.getString("extArgs")).getString("from"));

        SdkEventManager.postEvent(new TrackEvent.Builder("loginFail").code("E1").description("失败").build());
        event = nextTracked();
        assertEquals("loginFail", event[0]);
        JSONObject extArgs = new JSONObject(((JSONObject) event[1]).getString("extArgs"));
        assertEquals("E1", extArgs.getString("code"));
        assertEquals("失败", extArgs.getString("description"));
    }

    @Test
    public void appEventsAreBuiltFromLoginAndPayResultsAndAnOrderCountsOnce() {
        ServerTestSupport.useStandIn();
        SdkAccountResultEvent login = loggedIn("openid-appevents");
        AppEventsEvent registration = await(AppEventsEvent.class);
        assertEquals("registration", registration.getEventName());
        assertEquals(login.getPlatformUId(), registration.getUserId());

        PaymentInfo payment = new PaymentInfo.Builder().amount("6.00").build();
        payment.setPlatformOrderId("P-appevents");
        assertFalse(SharedPreferencesUtils.getBoolean("onKryptonGold_P-appevents", false));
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
