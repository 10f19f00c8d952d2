// Stand-in for the TTNet retrofit fork: Retrofit. Services are dynamic proxies over interfaces
// written with the a0 annotations; each call really goes out over okhttp to the base url (or the
// @e0 url). The system property "ttnet.redirect" (e.g. http://127.0.0.1:8080), when set, sends
// every request to that scheme, host and port instead, so runs and tests use a local server.
package com.bytedance.retrofit2;

import com.bytedance.frameworks.baselib.network.a.e_2;
import com.bytedance.retrofit2.a0.a;
import com.bytedance.retrofit2.a0.d_2;
import com.bytedance.retrofit2.a0.e0;
import com.bytedance.retrofit2.a0.g_2;
import com.bytedance.retrofit2.a0.h;
import com.bytedance.retrofit2.a0.j;
import com.bytedance.retrofit2.a0.l;
import com.bytedance.retrofit2.a0.m;
import com.bytedance.retrofit2.a0.o;
import com.bytedance.retrofit2.a0.p;
import com.bytedance.retrofit2.a0.s;
import com.bytedance.retrofit2.a0.y;
import com.bytedance.retrofit2.a0.z;
import com.bytedance.retrofit2.c0.i;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

public class q {
    private final String baseUrl;
    private final List<com.bytedance.retrofit2.b0.a> interceptors;
    private final List<f_2.a> converterFactories;

    public q(String baseUrl, List<com.bytedance.retrofit2.b0.a> interceptors, f_2.a converterFactory) {
        this.baseUrl = baseUrl;
        this.interceptors = interceptors == null ? Collections.<com.bytedance.retrofit2.b0.a>emptyList()
                : new ArrayList<>(interceptors);
        this.converterFactories = converterFactory == null ? Collections.<f_2.a>emptyList()
                : Collections.singletonList(converterFactory);
    }

    public String baseUrl() {
        return baseUrl;
    }

    List<com.bytedance.retrofit2.b0.a> interceptors() {
        return interceptors;
    }

    /** Creates the service. */
    @SuppressWarnings("unchecked")
    public <T> T e(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    // Object's methods are answered here, and toString gives only the interface
                    // name followed by "@proxy". Retrofit instead invokes Object's own method on
                    // its invocation handler.
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals":
                                return proxy == args[0];
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            default:
                                return service.getName() + "@proxy";
                        }
                    }
                    return buildCall(method, args == null ? new Object[0] : args);
                });
    }

    private b<Object> buildCall(Method method, Object[] args) throws IOException {
        String httpMethod = null;
        String relativeUrl = "";
        boolean form = false;
        boolean multipart = false;
        List<com.bytedance.retrofit2.z.b> headers = new ArrayList<>();
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof h) {
                httpMethod = "GET";
                relativeUrl = ((h) annotation).value();
            } else if (annotation instanceof s) {
                httpMethod = "POST";
                relativeUrl = ((s) annotation).value();
            } else if (annotation instanceof j) {
                httpMethod = ((j) annotation).method();
                relativeUrl = ((j) annotation).path();
            } else if (annotation instanceof g_2) {
                form = true;
            } else if (annotation instanceof p) {
                multipart = true;
            } else if (annotation instanceof m) {
                for (String line : ((m) annotation).value()) {
                    int colon = line.indexOf(':');
                    // A header line with no colon, or with nothing before its colon, is dropped
                    // without error. An empty value after the colon is kept. Retrofit rejects all
                    // three forms with an IllegalArgumentException.
                    if (colon > 0) {
                        headers.add(new com.bytedance.retrofit2.z.b(line.substring(0, colon).trim(),
                                line.substring(colon + 1).trim()));
                    }
                }
            }
        }
        if (httpMethod == null) {
            throw new IllegalArgumentException("HTTP method annotation is required on " + method.getName());
        }

        String url = null;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, com.bytedance.retrofit2.c0.h> parts = new LinkedHashMap<>();
        com.bytedance.retrofit2.c0.h body = null;
        boolean addCommonParams = false;
        Object extraInfo = null;
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Type[] parameterTypes = method.getGenericParameterTypes();
        for (int index = 0; index < args.length; index++) {
            Object arg = args[index];
            for (Annotation annotation : parameterAnnotations[index]) {
                if (annotation instanceof e0) {
                    url = (String) arg;
                } else if (annotation instanceof o) {
                    httpMethod = httpMethod.replace("{" + ((o) annotation).value() + "}", String.valueOf(arg));
                } else if (annotation instanceof z) {
                    putAll(query, (Map<?, ?>) arg);
                } else if (annotation instanceof y) {
                    if (arg != null) {
                        query.put(((y) annotation).value(), String.valueOf(arg));
                    }
                } else if (annotation instanceof com.bytedance.retrofit2.a0.f_2) {
                    putAll(fields, (Map<?, ?>) arg);
                } else if (annotation instanceof com.bytedance.retrofit2.a0.v) {
                    if (arg != null) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                            if (entry.getKey() != null && entry.getValue() != null) {
                                parts.put(String.valueOf(entry.getKey()), (com.bytedance.retrofit2.c0.h) entry.getValue());
                            }
                        }
                    }
                } else if (annotation instanceof com.bytedance.retrofit2.a0.b) {
                    body = toBody(arg, parameterTypes[index], parameterAnnotations[index], method.getAnnotations());
                } else if (annotation instanceof l) {
                    if (arg != null) {
                        for (Object header : (List<?>) arg) {
                            if (header != null) {
                                headers.add((com.bytedance.retrofit2.z.b) header);
                            }
                        }
                    }
                } else if (annotation instanceof a) {
                    addCommonParams = Boolean.TRUE.equals(arg);
                } else if (annotation instanceof d_2) {
                    extraInfo = arg;
                }
            }
        }
        if (addCommonParams) {
            e_2.u(query, true);
        }
        if (form && !fields.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (text.length() > 0) {
                    text.append('&');
                }
                text.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            body = new com.bytedance.retrofit2.c0.e_2("application/x-www-form-urlencoded; charset=UTF-8",
                    text.toString().getBytes("UTF-8"));
        }
        if (multipart && !parts.isEmpty()) {
            body = multipartBody(parts);
        }
        String fullUrl = withQuery(resolve(baseUrl, url != null ? url : relativeUrl), query);
        com.bytedance.retrofit2.z.c request = new com.bytedance.retrofit2.z.c(httpMethod, fullUrl, headers, body, extraInfo);
        return new SsCall(this, request, responseConverter(responseType(method), method.getAnnotations()));
    }

    private static void putAll(Map<String, String> target, Map<?, ?> source) {
        // A null map is skipped without error, and so is any entry with a null key or a null
        // value. Retrofit's map parameters throw an IllegalArgumentException in each of these
        // cases.
        if (source == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                target.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private com.bytedance.retrofit2.c0.h toBody(Object arg, Type type, Annotation[] parameterAnnotations,
                                                Annotation[] methodAnnotations) throws IOException {
        // A null body argument goes on as a request with no body, where Retrofit throws an
        // IllegalArgumentException.
        if (arg == null || arg instanceof com.bytedance.retrofit2.c0.h) {
            return (com.bytedance.retrofit2.c0.h) arg;
        }
        for (f_2.a factory : converterFactories) {
            f_2<Object, com.bytedance.retrofit2.c0.h> converter = (f_2<Object, com.bytedance.retrofit2.c0.h>)
                    factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return converter.convert(arg);
            }
        }
        // With no factory installed, a String still becomes a UTF-8 text body. Retrofit cannot
        // build a String body parameter without a converter for it.
        if (arg instanceof String) {
            return new i((String) arg);
        }
        throw new IllegalArgumentException("No request body converter for " + type);
    }

    private static com.bytedance.retrofit2.c0.h multipartBody(Map<String, com.bytedance.retrofit2.c0.h> parts) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, com.bytedance.retrofit2.c0.h> part : parts.entrySet()) {
            com.bytedance.retrofit2.c0.h value = part.getValue();
            Buffer content = new Buffer();
            value.writeTo(content.outputStream());
            RequestBody partBody = RequestBody.create(MediaType.parse(value.mimeType()), content.readByteArray());
            builder.addFormDataPart(part.getKey(), value.fileName(), partBody);
        }
        MultipartBody multipartBody = builder.build();
        Buffer encoded = new Buffer();
        multipartBody.writeTo(encoded);
        return new com.bytedance.retrofit2.c0.e_2(multipartBody.contentType().toString(), encoded.readByteArray());
    }

    private static Type responseType(Method method) {
        Type returnType = method.getGenericReturnType();
        if (returnType instanceof ParameterizedType) {
            return ((ParameterizedType) returnType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    private f_2<com.bytedance.retrofit2.c0.g_2, Object> responseConverter(Type type, Annotation[] annotations) {
        for (f_2.a factory : converterFactories) {
            f_2<com.bytedance.retrofit2.c0.g_2, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return (f_2<com.bytedance.retrofit2.c0.g_2, Object>) converter;
            }
        }
        // With no factory installed, a String response is still decoded, using the charset named
        // in the body's mime type, or UTF-8 when it names none. Retrofit cannot build a String
        // return type without a converter for it.
        if (type == String.class) {
            return value -> {
                byte[] bytes = ((com.bytedance.retrofit2.c0.e_2) value).e();
                MediaType mediaType = value.a() == null ? null : MediaType.parse(value.a());
                return new String(bytes, mediaType != null && mediaType.charset() != null
                        ? mediaType.charset() : java.nio.charset.StandardCharsets.UTF_8);
            };
        }
        // TypedInput, Object and any other type get the raw body.
        return value -> value;
    }

    /** Joins a base url and a relative or absolute url. */
    static String resolve(String base, String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("ws://") || url.startsWith("wss://"))) {
            return url;
        }
        String b = base == null ? "" : base;
        String u = url == null ? "" : url;
        if (u.isEmpty()) {
            return b;
        }
        if (b.endsWith("/") && u.startsWith("/")) {
            return b + u.substring(1);
        }
        if (!b.endsWith("/") && !u.startsWith("/")) {
            return b + "/" + u;
        }
        return b + u;
    }

    private static String withQuery(String url, Map<String, String> query) throws IOException {
        if (query.isEmpty()) {
            return url;
        }
        StringBuilder result = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : query.entrySet()) {
            result.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            separator = '&';
        }
        return result.toString();
    }
}
