// Stand-in for the TTNet retrofit fork: Response (status, headers, converted body).
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.z.b;

import java.util.Collections;
import java.util.List;

public final class v<T> {
    private final int code;
    private final String message;
    private final List<b> headers;
    private final T body;

    public v(int code, String message, List<b> headers, T body) {
        this.code = code;
        this.message = message;
        this.headers = headers == null ? Collections.<b>emptyList() : headers;
        this.body = body;
    }

    /** Body, converted to the declared type. */
    public T a() {
        return body;
    }

    /** Status code. */
    public int b() {
        return code;
    }

    /** Status message. */
    public String c() {
        return message;
    }

    /** Response headers, in order. */
    public List<b> d() {
        return headers;
    }

    /** Whether the status is 2xx. */
    public boolean e() {
        return code >= 200 && code < 300;
    }
}
