/*
 * Drives the ttx payment tasks through SdkEventManager: each check posts a request event and reads
 * the matching result event back with await, after a QQ login made through ServerTestSupport. One
 * test checks the per-payment limit for an account real-named as 12 years old. The other walks one
 * order from creation through verification to a status query. The platform order id that creation
 * writes into the posted PaymentInfo is the thread that ties those steps together.
 */
package com.brirator.task;

import static com.brirator.task.ServerTestSupport.await;
import static com.brirator.task.ServerTestSupport.qqLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brirator.core.common.constant.ChannelDef;
import com.brirator.core.common.entity.PaymentInfo;
import com.brirator.core.common.entity.RoleInfo;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.ttx.bean.QueryOrderBean;
import com.brirator.task.ttx.bean.QueryOrderResBean;
import com.brirator.task.ttx.bean.QueryOrderStatusData;
import com.brirator.task.ttx.event.CreateOrderEvent;
import com.brirator.task.ttx.event.CreateOrderResultEvent;
import com.brirator.task.ttx.event.OrderVerifyEvent;
import com.brirator.task.ttx.event.OrderVerifyResultEvent;
import com.brirator.task.ttx.event.QueryOrderStatusEvent;
import com.brirator.task.ttx.event.QueryOrderStatusResultEvent;
import com.brirator.task.ttx.event.TtxLimitEvent;
import com.brirator.task.ttx.event.TtxLimitResultEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TtxTaskTest {

    @Before
    public void setUp() {
        // Applied before every test; the two tests also log in with different QQ openids, so
        // neither reuses the other's account.
        ServerTestSupport.useStandIn();
    }

    /**
     * Posts a TtxLimitEvent for this user and amount, and keeps only the code of the
     * TtxLimitResultEvent that await returns, so callers compare plain numbers.
     */
    private static int payLimit(String platformUId, float amount) {
        SdkEventManager.postEvent(new TtxLimitEvent.Builder().platformUId(platformUId).amount(amount).build());
        return await(TtxLimitResultEvent.class).getRes().getCode();
    }

    @Test
    public void aTwelveYearOldMayPayUpToFiftyAtOnce() {
        SdkAccountResultEvent login = qqLogin("openid-minor");
        AccountTasksTest.realName(login, AccountTasksTest.idCardAged(12));
        // For the same account, 60 is answered with 447 instead of 200 while 30 gets 200, so the
        // boundary lies somewhere between the two amounts; the test pins neither the exact limit
        // nor more than these two codes.
        assertEquals(447, payLimit(login.getPlatformUId(), 60f));
        assertEquals(200, payLimit(login.getPlatformUId(), 30f));
    }

    @Test
    public void anOrderIsCreatedVerifiedAndReportedUnpaid() {
        SdkAccountResultEvent login = qqLogin("openid-order");
        // The amount is a string, "6.00", and must read back unchanged after creation.
        PaymentInfo payment = new PaymentInfo.Builder().platformUId(login.getPlatformUId())
                .authToken(login.getAuthToken()).productCode("gold_6").gameOrderId("game-order-1")
                .amount("6.00").payChannel(ChannelDef.NORDAVO).build();
        RoleInfo role = new RoleInfo.Builder().serverId("s1").serverName("一区").roleId("r1").roleName("勇者")
                .roleLevel(3).build();
        // Creation answers on CreateOrderResultEvent, which carries the order's PaymentInfo back.
        SdkEventManager.postEvent(new CreateOrderEvent.Builder().paymentInfo(payment).roleInfo(role).build());
        CreateOrderResultEvent created = await(CreateOrderResultEvent.class);
        assertEquals(200, created.getRes().getCode());
        // assertSame shows the result hands back the very instance that was posted, which is why
        // goodsId and platformOrderId are read from payment itself below.
        assertSame(payment, created.getPaymentInfo());
        assertEquals("G1001", payment.getGoodsId());
        assertEquals("6.00", payment.getAmount());
        // pfOrderId exists only after creation; both the verify calls and the status query depend
        // on it.
        String pfOrderId = payment.getPlatformOrderId();

        assertEquals(200, verify(login, "game-order-1", pfOrderId).getRes().getCode());
        // "P0" was never created: it gets 404, and the result still echoes the platform order id
        // it was asked about.
        OrderVerifyResultEvent unknown = verify(login, "game-order-1", "P0");
        assertEquals(404, unknown.getRes().getCode());
        assertEquals("P0", unknown.getPfOrderId());

        ArrayList<QueryOrderBean> orders = new ArrayList<>();
        orders.add(new QueryOrderBean("game-order-1", pfOrderId));
        orders.add(new QueryOrderBean("game-order-2", "P0"));
        QueryOrderStatusEvent query = new QueryOrderStatusEvent();
        // QueryOrderStatusEvent exposes its data as a public field, so it is assigned directly;
        // the request asks about the real order first and "P0" second.
        query.queryOrderStatusData = new QueryOrderStatusData.Builder().payChannelId(100).orderParams(orders)
                .isHistory(true).build();
        SdkEventManager.postEvent(query);
        QueryOrderStatusResultEvent status = await(QueryOrderStatusResultEvent.class);
        assertEquals(200, status.resultData.getRes().getCode());
        assertEquals(true, status.resultData.isHistory());
        List<QueryOrderResBean> result = status.resultData.getOrderParams();
        // The assertions rely on results keeping request order: index 0 is the created, unpaid
        // order with status 0, index 1 the unknown "P0" with -1.
        assertEquals(pfOrderId, result.get(0).getPfOrderId());
        assertEquals(0, result.get(0).getStatus());
        assertEquals(-1, result.get(1).getStatus());
    }

    /**
     * Fills OrderVerifyEvent's public fields and waits for its result; both calls pass the same
     * game order id, so only pfOrderId decides between 200 and 404.
     */
    private static OrderVerifyResultEvent verify(SdkAccountResultEvent login, String orderId, String pfOrderId) {
        OrderVerifyEvent verify = new OrderVerifyEvent();
        verify.orderId = orderId;
        verify.pfOrderId = pfOrderId;
        verify.platformUId = login.getPlatformUId();
        SdkEventManager.postEvent(verify);
        return await(OrderVerifyResultEvent.class);
    }
}
