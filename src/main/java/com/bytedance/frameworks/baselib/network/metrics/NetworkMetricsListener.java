/*
 * Turns the per-call events of an OkHttp EventListener into fields of one shared RequestMetrics
 * object: timestamps for each phase, a coarse CallState, and final outcome data such as status,
 * TLS details, redirects and error codes. Every callback runs the base implementation first, then
 * the optional delegate, then writes to the metrics object, so the delegate sees each event before
 * the metrics are updated. Callbacks only overwrite or append fields and never read other
 * timestamps, except that the response-header callback reads sslEndTime. A failure is classified
 * through mapErrorCode, both for the whole call and for each failed connection attempt.
 */
package com.bytedance.frameworks.baselib.network.metrics;

import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Records timings and state of a call into {@link RequestMetrics}, forwarding every event to an optional delegate.
 */
public class NetworkMetricsListener extends EventListener {
    private final String tag = NetworkMetricsListener.class.getSimpleName();
    /**
     * May be null; every callback checks it before forwarding, so a listener with no delegate only
     * records metrics.
     */
    private final EventListener delegate;
    /**
     * Every callback dereferences this without a null check, so passing null to the constructor
     * makes the first event throw a NullPointerException.
     */
    private final RequestMetrics metrics;

    public NetworkMetricsListener(EventListener delegate, RequestMetrics metrics) {
        this.delegate = delegate;
        this.metrics = metrics;
    }

    // Maps an I/O failure to a numeric network error code; -1 when nothing matches.
    private int mapErrorCode(IOException e) {
        // Tests run in order and the first match wins, for example an UnknownHostException yields
        // -105 and a plain SocketTimeoutException yields -118.
        if (e instanceof SSLHandshakeException) {
            return -148;
        }
        if (e instanceof SSLKeyException) {
            return -149;
        }
        if (e instanceof SSLProtocolException) {
            return -107;
        }
        if (e instanceof SSLPeerUnverifiedException) {
            return -153;
        }
        if (e instanceof UnknownHostException) {
            return -105;
        }
        if (e instanceof ConnectException) {
            return -104;
        }
        if (e instanceof PortUnreachableException) {
            return -108;
        }
        if (e instanceof NoRouteToHostException) {
            return -109;
        }
        if (e instanceof BindException) {
            return -147;
        }
        if (e instanceof MalformedURLException) {
            return -300;
        }
        if (e instanceof SocketTimeoutException) {
            return -118;
        }
        // These three types map to -1, the same value as the final fallback, so they carry no
        // distinct code.
        if ((e instanceof ProtocolException) || (e instanceof HttpRetryException) || (e instanceof UnknownServiceException)) {
            return -1;
        }
        // Only this exact message text matches; a null message makes equals return false and falls
        // through to -1.
        if ("java.io.IOException: Exception in connect".equals(e.getMessage())) {
            return -15;
        }
        return -1;
    }

    @Override
    public void a(Call call) {
        // If the delegate throws, the metrics update below is skipped, because it comes after the
        // forwarded call.
        super.a(call);
        if (this.delegate != null) {
            this.delegate.a(call);
        }
        this.metrics.callEndTime = System.currentTimeMillis();
        this.metrics.state = CallState.IDLE;
        this.metrics.result = CallResult.SUCCESS;
    }

    @Override
    public void b(Call call, IOException e) {
        super.b(call, e);
        if (this.delegate != null) {
            this.delegate.b(call, e);
        }
        this.metrics.callEndTime = System.currentTimeMillis();
        this.metrics.state = CallState.IDLE;
        // The exact text "Canceled" marks a canceled call; any other message, including null,
        // counts as FAILED.
        if ("Canceled".equals(e.getMessage())) {
            this.metrics.result = CallResult.CANCELED;
        } else {
            this.metrics.result = CallResult.FAILED;
        }
        // The error code is set for canceled calls too, so a canceled call still carries the
        // mapped code, usually -1.
        this.metrics.errorCode = mapErrorCode(e);
    }

    @Override
    public void c(Call call) {
        super.c(call);
        if (this.delegate != null) {
            this.delegate.c(call);
        }
        // Only the start time and pending result are set here; the state is left as is until a
        // later phase callback moves it.
        this.metrics.callStartTime = System.currentTimeMillis();
        this.metrics.result = CallResult.IO_PENDING;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if (this.delegate != null) {
            this.delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
        this.metrics.connectEndTime = System.currentTimeMillis();
        // With a null proxy the previously recorded proxyType is kept rather than cleared.
        if (proxy != null) {
            this.metrics.proxyType = proxy.type();
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException e) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, e);
        if (this.delegate != null) {
            this.delegate.connectFailed(call, inetSocketAddress, proxy, protocol, e);
        }
        // One pair is appended per failed attempt with a known address, so two routes that both
        // fail with ConnectException add two entries, each carrying -104.
        if (inetSocketAddress != null) {
            this.metrics.connectFailures.add(new Pair(inetSocketAddress, Integer.valueOf(mapErrorCode(e))));
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        if (this.delegate != null) {
            this.delegate.connectStart(call, inetSocketAddress, proxy);
        }
        this.metrics.connectStartTime = System.currentTimeMillis();
        this.metrics.state = CallState.CONNECTING;
    }

    @Override
    public void g(Call call, Connection connection) {
        super.g(call, connection);
        if (this.delegate != null) {
            this.delegate.g(call, connection);
        }
        if (connection != null) {
            // The address is read only when the whole chain is non-null, so remoteIp keeps its
            // earlier value otherwise.
            if (!(connection.b() == null || connection.b().getInetAddress() == null || connection.b().getInetAddress().getHostAddress() == null)) {
                this.metrics.remoteIp = connection.b().getInetAddress().getHostAddress();
            }
            // Stored even when connection.b() returns null, which then replaces any earlier socket
            // reference.
            this.metrics.socket = connection.b();
        }
        // Recorded even when connection is null.
        this.metrics.connectionAcquiredTime = System.currentTimeMillis();
    }

    @Override
    public void h(Call call, Connection connection) {
        super.h(call, connection);
        if (this.delegate != null) {
            this.delegate.h(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String url, List<InetAddress> list) {
        super.dnsEnd(call, url, list);
        if (this.delegate != null) {
            this.delegate.dnsEnd(call, url, list);
        }
        // Only the time is kept; the resolved address list is not stored.
        this.metrics.dnsEndTime = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        if (this.delegate != null) {
            this.delegate.dnsStart(call, domainName);
        }
        this.metrics.dnsStartTime = System.currentTimeMillis();
        // Each phase callback overwrites the single state field, so it holds whichever phase event
        // arrived last until the call ends in IDLE.
        this.metrics.state = CallState.RESOLVING_HOST;
    }

    @Override
    public void m(Call call, long byteCount) {
        super.m(call, byteCount);
        if (this.delegate != null) {
            this.delegate.m(call, byteCount);
        }
        this.metrics.requestBodyEndTime = System.currentTimeMillis();
        // The byte count overwrites any earlier value rather than adding to it.
        this.metrics.requestBodyBytes = byteCount;
    }

    @Override
    public void n(Call call) {
        super.n(call);
        if (this.delegate != null) {
            this.delegate.n(call);
        }
        this.metrics.requestBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        if (this.delegate != null) {
            this.delegate.requestHeadersEnd(call, request);
        }
        this.metrics.requestHeadersEndTime = System.currentTimeMillis();
        // Headers are kept only for a non-null request; the state still advances either way.
        if (request != null) {
            this.metrics.requestHeaders = request.e();
        }
        this.metrics.state = CallState.WAITING_FOR_RESPONSE;
    }

    @Override
    public void q(Call call) {
        super.q(call);
        if (this.delegate != null) {
            this.delegate.q(call);
        }
        this.metrics.state = CallState.SENDING_REQUEST;
        this.metrics.requestHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void r(Call call, long byteCount) {
        super.r(call, byteCount);
        if (this.delegate != null) {
            this.delegate.r(call, byteCount);
        }
        this.metrics.responseBodyEndTime = System.currentTimeMillis();
        // Like the request side, this byte count replaces any previous value.
        this.metrics.responseBodyBytes = byteCount;
    }

    @Override
    public void s(Call call) {
        super.s(call);
        if (this.delegate != null) {
            this.delegate.s(call);
        }
        this.metrics.state = CallState.READING_RESPONSE;
        this.metrics.responseBodyStartTime = System.currentTimeMillis();
    }

    @Override
    public void u(Call call, Response response) {
        super.u(call, response);
        if (this.delegate != null) {
            this.delegate.u(call, response);
        }
        // Both the header end time and handshakeType are set before the null check, so they are
        // recorded even when response is null.
        this.metrics.responseHeadersEndTime = System.currentTimeMillis();
        // A recorded secure-connect end means a full TLS handshake took place on this call.
        if (this.metrics.sslEndTime != -1) {
            this.metrics.handshakeType = HandshakeType.HANDSHAKE_FULL;
        } else {
            this.metrics.handshakeType = HandshakeType.HANDSHAKE_RESUME;
        }
        if (response == null) {
            return;
        }
        this.metrics.statusCode = response.j();
        this.metrics.responseMessage = response.A();
        if (response.l() != null) {
            this.metrics.tlsVersion = response.l().d();
            this.metrics.cipherSuite = response.l().a();
        }
        // Each time this holds, the counter rises by one and a RedirectInfo with the status code
        // and the location header is appended, so redirectCount and redirects.size() grow
        // together.
        if (response.r()) {
            this.metrics.redirectCount++;
            RedirectInfo info = new RedirectInfo();
            info.statusCode = response.j();
            info.url = response.D().g();
            String location = response.m("location");
            // An empty or missing location header leaves info.location at its default value.
            if (!TextUtils.isEmpty(location)) {
                info.location = location;
            }
            this.metrics.redirects.add(info);
        }
        // The content type is copied only when response.u() holds and the header is non-empty;
        // otherwise the earlier value stays.
        if (response.u()) {
            String contentType = response.m("content-type");
            if (!TextUtils.isEmpty(contentType)) {
                this.metrics.contentType = contentType;
            }
        }
        // Assigned last, after all other response fields, and only for a non-null response.
        this.metrics.responseProtocol = response.q();
    }

    @Override
    public void v(Call call) {
        super.v(call);
        if (this.delegate != null) {
            this.delegate.v(call);
        }
        this.metrics.responseHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        if (this.delegate != null) {
            this.delegate.secureConnectEnd(call, handshake);
        }
        // The response-header callback reads this value to choose between full and resumed
        // handshake, so it must be set before that callback runs to count.
        this.metrics.sslEndTime = System.currentTimeMillis();
    }

    @Override
    public void x(Call call) {
        super.x(call);
        if (this.delegate != null) {
            this.delegate.x(call);
        }
        this.metrics.sslStartTime = System.currentTimeMillis();
        // Sets the SSL start time and state only; sslEndTime is left untouched until
        // secureConnectEnd.
        this.metrics.state = CallState.SSL_HANDSHAKE;
    }
}
