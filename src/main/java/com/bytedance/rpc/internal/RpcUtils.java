package com.bytedance.rpc.internal;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Small helpers of the rpc client: strings, urls, streams and gzip.
 */
public final class RpcUtils {
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private RpcUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * The base url with its host replaced by host. A host with a scheme replaces the whole base; a
     * bare host keeps the base's scheme, or takes https (secure) or http when the base has none.
     */
    public static String resolveBaseUrl(String baseUrl, String host, boolean secure) {
        if (isEmpty(host)) {
            return baseUrl;
        }
        if (host.contains("://")) {
            return host;
        }
        String scheme = secure ? "https" : "http";
        if (baseUrl != null && baseUrl.contains("://")) {
            scheme = baseUrl.substring(0, baseUrl.indexOf("://"));
        }
        return scheme + "://" + host;
    }

    /** An absolute path as it is; otherwise the path joined to the base with one slash. */
    public static String joinUrl(String path, String base) {
        if (path != null && path.contains("://")) {
            return path;
        }
        if (isEmpty(path)) {
            return base;
        }
        if (isEmpty(base)) {
            return path;
        }
        boolean baseSlash = base.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (baseSlash && pathSlash) {
            return base + path.substring(1);
        }
        return baseSlash || pathSlash ? base + path : base + "/" + path;
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream in, String charset) throws IOException {
        try {
            return new String(readBytes(in), charset);
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }
}
