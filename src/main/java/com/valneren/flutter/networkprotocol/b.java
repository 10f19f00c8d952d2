package com.valneren.flutter.networkprotocol;

/**
 * The network protocol a host app offers to the Flutter side, found in ServiceRegistry under
 * {@link #SERVICE_KEY}. Each method answers through the request's {@link NetworkRequest#common}.
 */
public interface b {
    String SERVICE_KEY = "network_protocol";

    /** Generic request: method, url, headers, body. */
    void a(NetworkRequest request);

    /** The common request parameters. */
    void b(NetworkRequest request);

    /** Multipart upload: url, query, headers, text parts, byte records, file entries. */
    void c(NetworkRequest request);

    /** Resolves path under host to a local file path. */
    void d(NetworkRequest request);

    /** Downloads url to path under host. */
    void e(NetworkRequest request);
}
