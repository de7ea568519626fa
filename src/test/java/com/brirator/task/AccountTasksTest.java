/*
 * Drives the account tasks through the SDK event bus against the SdkServerStandIn server. Each
 * test logs in with a QQ authorization through qqLogin, posts a request event and takes the
 * matching result with await. The tests cover real-name verification, temporary keys, and account
 * destruction followed by reactivation. Each test uses its own openid, so each works on a
 * different account.
 */
package com.brirator.task;

import static com.brirator.task.ServerTestSupport.await;
import static com.brirator.task.ServerTestSupport.qqLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.task.destroyaccount.event.DestroyAccountReqEvent;
import com.brirator.task.destroyaccount.event.DestroyAccountResultEvent;
import com.brirator.task.logoutactivation.event.LogoutActivationEvent;
import com.brirator.task.logoutactivation.event.LogoutActivationResultEvent;
import com.brirator.task.realname.event.RealNameEvent;
import com.brirator.task.realname.event.RealNameResultEvent;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.tmpuser.event.TmpUserEvent;
import com.brirator.task.tmpuser.event.TmpUserResultEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {

    @Before
    public void setUp() {
        // Clearing the recorded events here keeps an await in this test from returning a result
        // that an earlier test posted.
        ServerTestSupport.useStandIn();
    }

    /**
     * An 18-digit id card of someone who turned the given age yesterday.
     */
    public static String idCardAged(int age) {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -age);
        birth.add(Calendar.DAY_OF_MONTH, -1);
        // The result is 6 + 8 + 4 = 18 characters. For age 12, the date part is today moved back
        // 12 years and one day, so the birthday has just passed and the age reads exactly 12.
        return "110101" + new SimpleDateFormat("yyyyMMdd").format(birth.getTime()) + "123X";
    }

    public static RealNameResultEvent realName(SdkAccountResultEvent login, String idCard) {
        // Real-name verification is authorized with the login's authToken, while tmpUser sends the
        // platformToken instead.
        SdkEventManager.postEvent(new RealNameEvent.Builder().platformUId(login.getPlatformUId())
                .authToken(login.getAuthToken()).name("张三").idCard(idCard).build());
        return await(RealNameResultEvent.class);
    }

    @Test
    public void realNameGivesTheAgeOfTheIdCardAndLaterLoginsCarryIt() {
        SdkAccountResultEvent login = qqLogin("openid-realname");
        assertTrue(login.isNeedRealName());
        assertFalse(login.isRealName());
        // This id card string is refused with code 400 before a valid one is tried on the same
        // account.
        assertEquals(400, realName(login, "11010120991301123X").getRes().getCode());

        RealNameResultEvent result = realName(login, idCardAged(12));
        assertEquals(200, result.getRes().getCode());
        assertEquals(12, result.getAge());
        // A fresh login for the same openid returns the stored real-name flag and age, so both are
        // kept with the account on the server.
        SdkAccountResultEvent again = qqLogin("openid-realname");
        assertTrue(again.isRealName());
        assertEquals(12, again.getAge());
    }

    @Test
    public void aTemporaryKeyIsKeptUntilRefreshed() {
        SdkAccountResultEvent login = qqLogin("openid-key");
        TmpUserResultEvent key = tmpUser(login, "");
        assertEquals(200, key.getRes().getCode());
        assertFalse(key.getUser().isEmpty());
        // The expiry must be greater than 0 and at most 600.
        assertTrue(key.getOverTime() > 0 && key.getOverTime() <= 600);
        // An empty refresh returns the current key unchanged, while "REFRESH" replaces it with a
        // different one.
        assertEquals(key.getUser(), tmpUser(login, "").getUser());
        assertNotEquals(key.getUser(), tmpUser(login, "REFRESH").getUser());
    }

    private static TmpUserResultEvent tmpUser(SdkAccountResultEvent login, String refresh) {
        SdkEventManager.postEvent(new TmpUserEvent.Builder().platformUId(login.getPlatformUId())
                .authToken(login.getPlatformToken()).refresh(refresh).build());
        return await(TmpUserResultEvent.class);
    }

    @Test
    public void aDestroyedAccountAsksForReactivationUntilItIsCancelled() {
        SdkAccountResultEvent login = qqLogin("openid-destroy");
        DestroyAccountReqEvent destroy = new DestroyAccountReqEvent();
        // Destroy is authorized with the login's platform uid and authToken, set directly on the
        // event's fields.
        destroy.platformUId = login.getPlatformUId();
        destroy.authToken = login.getAuthToken();
        SdkEventManager.postEvent(destroy);
        assertEquals(200, await(DestroyAccountResultEvent.class).getRes().getCode());

        SdkAccountResultEvent reactivate = qqLogin("openid-destroy");
        // While the account is destroyed, logging in with the same openid gives 202 instead of
        // 200. That result still carries the platformUId that the reactivation request needs.
        assertEquals(202, reactivate.getRes().getCode());
        SdkEventManager.postEvent(new LogoutActivationEvent.Builder(EventType.LOGOUTACTIVATION_REQ)
                .platformUId(reactivate.getPlatformUId()).build());
        assertEquals(200, await(LogoutActivationResultEvent.class).getRes().getCode());
        // After reactivation, the same openid logs in with 200 again.
        assertEquals(200, qqLogin("openid-destroy").getRes().getCode());
    }
}
