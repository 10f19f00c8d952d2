/*
 * Checks proxies from RpcService.getService against a MockWebServer that echoes each request back.
 * Every reply's said field carries the method, the path with its query, and the body, so the
 * assertions read how the proxy built the request. They check the HTTP method and path from
 * @RpcOperation, @RpcParam values in the body for POST or in the query for GET, and common params
 * when the service or method asks for them. Both the synchronous return and RpcCallback delivery
 * are covered.
 */
package com.bytedance.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.eark.helper.network.DartSide;
import com.bytedance.rpc.annotation.RpcCommonParams;
import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.annotation.RpcParam;
import com.bytedance.rpc.callback.RpcCallback;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RpcServiceProxyTest {
    private final MockWebServer server = new MockWebServer();

    static class Echo {
        String said;
    }

    @com.bytedance.rpc.annotation.RpcService
    interface EchoApi {
        @RpcOperation("$POST /api/echo")
        Echo post(@RpcParam("name") String name);

        @RpcOperation("$GET /api/echo")
        void get(@RpcParam("page") int page, RpcCallback<Echo> callback);
    }

    @com.bytedance.rpc.annotation.RpcService(commonParams = false)
    interface PlainApi {
        @RpcOperation("$GET /api/plain")
        Echo plain();

        @RpcCommonParams
        @RpcOperation("$GET /api/common")
        Echo common();
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String said = request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8();
                // Double quotes become single quotes so the echo fits inside the JSON string: a
                // POST body {"name":"x"} comes back as a said value ending in {'name':'x'}.
                return new MockResponse().setBody("{\"said\":\"" + said.replace("\"", "'") + "\"}");
            }
        });
        server.start();
        System.setProperty("ttnet.redirect", server.url("/").toString());
        DartSide.startMainActivity();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("ttnet.redirect");
        server.shutdown();
    }

    @Test
    public void proxiedServiceSendsItsCallsToTheServerAndReturnsTheDeserializedResult() {
        EchoApi api = RpcService.getService(EchoApi.class);
        // The service asks for the common params (RpcService's default): they go in the query.
        String post = api.post("x").said;
        assertTrue(post, post.startsWith("POST /api/echo?aid=2992&") && post.endsWith(" {'name':'x'}"));

        AtomicReference<Echo> reply = new AtomicReference<>();
        api.get(2, new RpcCallback<Echo>() {
            @Override
            public void onSuccess(Echo data) {
                reply.set(data);
            }

            @Override
            public void onFailure(RpcException exception) {
                throw exception;
            }
        });
        // reply is read only after DartSide.waitFor has seen it set.
        DartSide.waitFor(() -> reply.get() != null);
        assertTrue(reply.get().said, reply.get().said.startsWith("GET /api/echo?page=2&aid=2992&"));
    }

    @Test
    public void serviceLevelCommonParamsApplyToMethodsWithoutTheirOwn() {
        PlainApi api = RpcService.getService(PlainApi.class);
        // The trailing space is the empty body after the path, and there is no query string.
        assertEquals("GET /api/plain ", api.plain().said);
        assertTrue(api.common().said.startsWith("GET /api/common?aid=2992&device_id="));
    }
}
