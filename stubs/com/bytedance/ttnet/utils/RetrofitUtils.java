// Stand-in for TTNet's RetrofitUtils: builds and caches the retrofit fork's q per base url and
// keeps the interceptors added for every call. It also holds the "ttnet.redirect" setting that
// points all requests at a local server (see q).
package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.b0.a;
import com.bytedance.retrofit2.f_2;
import com.bytedance.retrofit2.q;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;

public class RetrofitUtils {
    public static final String REDIRECT_PROPERTY = "ttnet.redirect";

    private static final List<a> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static final Map<String, q> RETROFITS = new ConcurrentHashMap<>();

    /** Adds an interceptor that every call runs first. */
    public static void a(a interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static List<a> globalInterceptors() {
        return new ArrayList<>(INTERCEPTORS);
    }

    /** A retrofit for the base url with its own interceptors and converter factory. */
    public static q g(String baseUrl, List<a> interceptors, f_2.a converterFactory) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return null;
        }
        return new q(baseUrl, interceptors, converterFactory);
    }

    /** The shared plain retrofit of a base url. */
    public static q l(String baseUrl) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return null;
        }
        return RETROFITS.computeIfAbsent(baseUrl, url -> new q(url, null, null));
    }

    /** A service on the shared retrofit of the base url; null for an empty url. */
    public static <T> T i(String baseUrl, Class<T> service) {
        q retrofit = l(baseUrl);
        return retrofit == null ? null : retrofit.e(service);
    }

    public static <T> T createService(String baseUrl, Class<T> service) {
        return i(baseUrl, service);
    }

    /** The url actually requested: unchanged, or moved to the redirect setting's scheme, host and port. */
    public static String redirect(String url) {
        String target = System.getProperty(REDIRECT_PROPERTY);
        if (target == null || target.isEmpty()) {
            return url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        HttpUrl local = HttpUrl.parse(target);
        if (parsed == null || local == null) {
            return url;
        }
        return parsed.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build().toString();
    }
}
