/*
 * Checks how the SDK login turns a third-party authorization event into an SdkAccountResultEvent
 * in three cases. The first is a QQ login against the SdkServerStandIn server, the second a token
 * login the server refuses. The third is a hand-built reply that is correctly signed but carries
 * no tokens. That last test serves one fixed body from an HttpServer on loopback and points the
 * settings at it with useServer.
 */
package com.brirator.task;

import static com.brirator.task.ServerTestSupport.await;
import static com.brirator.task.ServerTestSupport.qqLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brirator.core.common.constant.EventType;
import com.brirator.core.common.constant.PlatformDef;
import com.brirator.core.common.entity.BaseResult;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.Base64Coder;
import com.brirator.core.common.util.http.GsonUtil;
import com.brirator.task.thirdlogin.event.SdkAccountResultEvent;
import com.brirator.task.thirdlogin.event.ThirdAccountResultEvent;
import com.brirator.task.thirdlogin.status.AccountStatusCode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {

    @Test
    public void aThirdPartyAuthorizationLogsIntoTheSameAccountEachTime() {
        ServerTestSupport.useStandIn();
        SdkAccountResultEvent first = qqLogin("openid-login");
        assertEquals(EventType.LOGIN_RES, first.getEventType());
        assertEquals(AccountStatusCode.SUCCESS.getCode(), first.getRes().getCode());
        assertSame(PlatformDef.QQ, first.getAccountPlatform());
        assertFalse(first.getPlatformUId().isEmpty());
        assertFalse(first.getPlatformToken().isEmpty());
        assertFalse(first.getAuthToken().isEmpty());
        // A first login for an openid is a new join with age 0, because no real-name check has
        // been made yet.
        assertTrue(first.isFirstJoin());
        assertEquals(0, first.getAge());
        assertTrue(first.getLoginDate() > 0);

        // A second login with the same openid maps to the same uid, is no longer a first join and
        // gets a new authToken.
        SdkAccountResultEvent again = qqLogin("openid-login");
        assertEquals(first.getPlatformUId(), again.getPlatformUId());
        assertFalse(again.isFirstJoin());
        assertNotEquals(first.getAuthToken(), again.getAuthToken());
        assertNotEquals(first.getPlatformUId(), qqLogin("openid-other").getPlatformUId());
    }

    @Test
    public void theServersOwnErrorCodeReachesTheResult() {
        ServerTestSupport.useStandIn();
        // Posts an authorized third-party result directly, with the TOKEN platform and a token the
        // server never issued. The server refuses it, and its own code 438 appears unchanged in
        // the SDK result.
        SdkEventManager.postEvent(new ThirdAccountResultEvent.Builder(EventType.LOGIN_RES)
                .loginPlatform(PlatformDef.TOKEN).accountToken("a token the server never gave")
                .res(new BaseResult(AccountStatusCode.AUTHORIZED.getCode(), AccountStatusCode.AUTHORIZED.getDes()))
                .build());
        assertEquals(438, await(SdkAccountResultEvent.class).getRes().getCode());
    }

    @Test
    public void aSignedSuccessWithoutTokensIsAnUnknownFailure() throws Exception {
        JsonObject reply = JsonParser.parseString(
                "{\"res\":{\"code\":200,\"msg\":\"ok\"},\"accountType\":4,\"platformUId\":\"10000001\",\"timestamp\":5}")
                .getAsJsonObject();
        // Signs with the SDK's own key and the same 5 as the timestamp field, so the reply's only
        // fault is the missing tokens.
        reply.addProperty("sign", new GsonUtil(ServerTestSupport.sdkSignKey()).signData(reply, 5));
        // compressAndEncode turns the JSON text into the response body, which is sent as UTF-8
        // bytes.
        final byte[] body = Base64Coder.compressAndEncode(reply.toString(), true).getBytes("UTF-8");
        // Port 0 on the loopback address lets the system choose a free port, read back later
        // through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same body, so whichever URL the login calls receives this reply.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            ServerTestSupport.useServer("http://127.0.0.1:" + server.getAddress().getPort());
            // A signed 200 reply without platformToken or authToken ends in FAIL_UNDEFIND instead
            // of a successful login.
            assertEquals(AccountStatusCode.FAIL_UNDEFIND.getCode(), qqLogin("openid-x").getRes().getCode());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges to finish.
            server.stop(0);
        }
    }
}
