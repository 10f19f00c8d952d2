package com.bytedance.ug.sdk.share.host.depend;

import org.json.JSONObject;

/**
 * The host's HTTP client for the share service: GET and POST give the body text, getHost the
 * service base URL.
 */
public interface NetworkClient {
    String get(int maxLength, String url) throws Exception;

    String post(int maxLength, String url, JSONObject body) throws Exception;

    String getHost();

    int checkResponseException(Throwable throwable);
}
