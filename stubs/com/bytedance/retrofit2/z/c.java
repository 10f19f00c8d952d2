// Stand-in for the TTNet retrofit fork: Request (method, url, headers, body), as interceptors
// see and rebuild it.
package com.bytedance.retrofit2.z;

import com.bytedance.retrofit2.c0.h;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c {
    private final String method;
    private final String url;
    private final List<b> headers;
    private final h body;
    private final Object extraInfo;

    public c(String method, String url, List<b> headers, h body, Object extraInfo) {
        this.method = method;
        this.url = url;
        this.headers = headers == null ? Collections.<b>emptyList() : Collections.unmodifiableList(new ArrayList<>(headers));
        this.body = body;
        this.extraInfo = extraInfo;
    }

    public String getMethod() {
        return method;
    }

    /** Url. */
    public String B() {
        return url;
    }

    /** Headers, in order. */
    public List<b> s() {
        return headers;
    }

    public h getBody() {
        return body;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    /** A builder holding this request's values. */
    public a E() {
        return new a(this);
    }

    public static final class a {
        private String method;
        private String url;
        private List<b> headers;
        private h body;
        private Object extraInfo;

        a(c request) {
            method = request.method;
            url = request.url;
            headers = request.headers;
            body = request.body;
            extraInfo = request.extraInfo;
        }

        /** Replaces the headers. */
        public a b(List<b> headers) {
            this.headers = headers;
            return this;
        }

        public a url(String url) {
            this.url = url;
            return this;
        }

        /** Builds the request. */
        public c a() {
            return new c(method, url, headers, body, extraInfo);
        }
    }
}
