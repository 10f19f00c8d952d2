/*
 * Checks the token interceptor that NetworkInitializer installs: a token header from one reply is
 * sent on the next request to the same allowed host, and is not sent to any other host. A local
 * server records each request's X-Session-Token and replies with "t" plus the number of requests
 * seen so far. The ttnet.redirect property sends the https URLs to that server.
 */
package com.bytedance.eark.helper.account;

import static org.junit.Assert.assertEquals;

import com.bytedance.eark.helper.init.NetworkInitializer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TokenInterceptor as NetworkInitializer installs it: token headers of replies are kept and sent again. */
@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // Stops the server and clears the redirect so later tests do not reach a stopped server.
        server.stop(0);
        System.clearProperty("ttnet.redirect");
    }

    @Test
    public void tokenHeadersGoBackToAllowedHostsOnly() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Port 0 makes the system pick a free port, which is read back when the redirect is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request without the header adds null, so the list holds one entry per request.
            seen.add(exchange.getRequestHeaders().getFirst("X-Session-Token"));
            // The first reply carries "t1", the second "t2", and so on.
            exchange.getResponseHeaders().add("X-Session-Token", "t" + seen.size());
            byte[] body = "ok".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // The redirect is set before init() so that the network stack it sets up points at the
        // local server.
        System.setProperty("ttnet.redirect", "http://127.0.0.1:" + server.getAddress().getPort());
        // init() installs the token interceptor used by NetworkHelper.
        NetworkInitializer.INSTANCE.init();

        // The first request carries no token, and its reply hands out "t1".
        assertEquals("ok", NetworkHelper.get(0, "https://sdk-gateway.example/passport/a/"));
        NetworkHelper.get(0, "https://sdk-gateway.example/passport/b/");
        NetworkHelper.get(0, "https://other-host.example/c/");
        // Request 2 sends back "t1" from reply 1; request 3 goes to another host and sends
        // nothing, even though reply 2 handed out "t2".
        assertEquals(Arrays.asList(null, "t1", null), seen);
    }
}
