/*
 * Checks the init task end to end: init posts a ReqInitEvent and awaits the ReqInitResultEvent. It
 * runs first against the SdkServerStandIn server, then against a server that signs with another
 * key, then against a port with no server. A successful init also leads to a goods-list query, and
 * SkuListManager answers from its result.
 */
package com.brirator.task;

import static com.brirator.task.ServerTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brirator.core.common.event.SdkEventManager;
import com.brirator.task.init.bean.InitResData;
import com.brirator.task.init.event.ReqInitEvent;
import com.brirator.task.init.event.ReqInitResultEvent;
import com.brirator.task.init.status.InitStatusCode;
import com.brirator.task.ttx.SkuListManager;
import com.brirator.task.ttx.bean.Channel;
import com.brirator.task.ttx.event.QuerySkusResultEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import standin.server.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class InitTaskTest {

    /**
     * Returns the oldest init result recorded since the last useStandIn or useServer call.
     */
    private static ReqInitResultEvent<?> init() {
        SdkEventManager.postEvent(new ReqInitEvent.Builder().build());
        return await(ReqInitResultEvent.class);
    }

    @Test
    public void initGetsTheServersValuesThenTheGoodsList() {
        ServerTestSupport.useStandIn();
        ReqInitResultEvent<?> result = init();
        assertEquals(InitStatusCode.SUCCESS.getCode(), result.getRes().getCode());
        InitResData data = (InitResData) result.getData();
        assertEquals(60, data.getHeart());
        assertArrayEquals(new int[]{3, 4, 27}, data.getThirdLoginAllow());
        assertFalse(data.isNeedActCode());

        // The successful init asks for the goods list, which SkuListManager then answers from.
        assertEquals(200, await(QuerySkusResultEvent.class).getRes().getCode());
        // Looks a product up by its id and "100". An unknown product id gives null instead of a
        // channel.
        Channel channel = SkuListManager.getInstance().readChannelProduct("gold_30", "100");
        assertNotNull(channel);
        assertEquals("G1002", channel.getGoodsId());
        assertEquals("30.00", channel.getMoney());
        assertNull(SkuListManager.getInstance().readChannelProduct("no_such_product", "100"));
    }

    @Test
    public void aReplySignedWithAnotherKeyIsASignatureError() {
        // A second server on the port startServer picks, signing its replies with a key other than
        // the SDK's sign_key, so the reply fails the SDK's signature check.
        SdkServerStandIn other = ServerTestSupport.startServer("not the sdk's key");
        try {
            ServerTestSupport.useServer("http://127.0.0.1:" + other.getPort());
            assertEquals(InitStatusCode.FAIL_SIGNATURE_ERROR.getCode(), init().getRes().getCode());
        } finally {
            // Stopped in finally so the extra server is shut down even when the assertion fails.
            other.stop();
        }
    }

    @Test
    public void serverDownIsAFailureAndInitCanBeAskedAgain() throws Exception {
        int port;
        // Opening a ServerSocket on port 0 takes a free local port, and closing it at once leaves
        // that port unserved for the request that follows.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ServerTestSupport.useServer("http://127.0.0.1:" + port);
        assertEquals(InitStatusCode.FAIL.getCode(), init().getRes().getCode());
        // Switching back to the working server and asking again succeeds, so a failed init does
        // not block a later one.
        ServerTestSupport.useStandIn();
        assertEquals(InitStatusCode.SUCCESS.getCode(), init().getRes().getCode());
    }
}
