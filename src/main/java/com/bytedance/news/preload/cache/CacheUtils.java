/*
 * Static helpers for the preload cache. They hex-encode digests, check expiry of cached entries
 * and join cache keys. They also convert between OkHttp Headers and maps, create and log streams,
 * and turn a cached resource into a WebView response. Expiry checks read the fetch_time and
 * fetch_cache_time header values stored with each entry. The one mutable static state is the hex
 * output buffer, which bytesToHexString guards with its own monitor.
 */
package com.bytedance.news.preload.cache;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.bytedance.common.utility.Logger;
import com.ss.alog.middleware.AlogFacade;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okio.Okio;
import okio.Source;

public final class CacheUtils {

    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
    /**
     * Sized at 64 chars, two per byte of a 32-byte digest such as SHA-256. The string is built
     * from the whole buffer, so a 32-byte input gives exactly 64 hex characters.
     */
    private static final char[] hexBuffer = new char[32 * 2];

    private static String bytesToHex(byte[] bytes, char[] hexChars) {
        for(int j = 0; j < bytes.length; ++j) {
            // Masking with 255 turns a signed byte into 0 to 255. For example, byte -85 becomes
            // 171, whose high nibble 10 gives 'a' and low nibble 11 gives 'b'.
            int v = bytes[j] & 255;
            hexChars[j * 2] = HEX_CHARS[v >>> 4];
            hexChars[j * 2 + 1] = HEX_CHARS[v & 15];
        }

        return new String(hexChars);
    }

    /**
     * Swallows every exception from close, so cleanup paths can call it freely, null included.
     * Only an IOException prints a stack trace.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if(closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the cached data while it is still valid. An expired entry is removed from the cache
     * and null is returned.
     */
    public static SourceData getCachedResponse(ResponseCache cache, CacheKey request) {
        if (cache == null || request == null) {
            return null;
        }
        SourceData cachedSource = cache.get(request);
        if (cachedSource != null) {
            Map<String, String> header = cachedSource.getHeaders();
            try {
                // A missing or non-numeric header makes Long.valueOf throw. The catch then returns
                // null but leaves the entry in the cache.
                long saveTimeMills = Long.valueOf(header.get("fetch_time"));
                long validCacheTime = Long.valueOf(header.get("fetch_cache_time"));

                if(validCacheTime == -1) {
                    //-1表示长期有效
                    return cachedSource;
                }

                long now = System.currentTimeMillis();
                // Example: saved at 1000 with cache time 500, a check at 1600 gives 600 > 500, so
                // the entry is removed. A check at 1400 gives 400, which keeps it.
                if ((now - saveTimeMills) > validCacheTime) {
                    //缓存过期
                    cache.remove(request);
                    cachedSource = null;
                }
            } catch (Exception e) {
                cachedSource = null;
            }
        }
        return cachedSource;
    }

    /**
     * Builds keys such as "u$$$GET$$$h" from url "u", method "GET" and hash "h". Null parts are
     * formatted as the text "null".
     */
    public static String joinKey(String url, String method, String hash) {
        return String.format("%s" + "$$$" + "%s" + "$$$" + "%s",
                url, method, hash);
    }

    private static String getBody(CacheResource source) {
        return source.getCharsetName();
    }

    private static Map<String, String> getHeaders(CacheResource source) {
        return source.getHeaders();
    }

    /**
     * Returns null for null or empty input. Otherwise returns the UTF-8 bytes of the string as a
     * stream, using the charset constant where the API level provides it.
     */
    public static InputStream stringToStream(String input){
        if(TextUtils.isEmpty(input)){
            return null;
        }
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                return new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8));
            }else{
                return new ByteArrayInputStream(input.getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Buffers the resource's source as an InputStream. In debug mode the stream is wrapped so that
     * closing it also logs the resource key. Every read still goes straight to the delegate.
     */
    public static InputStream openStream(final CacheResource resource) {
        final InputStream delegate = Okio.buffer(resource.getSource()).inputStream();
        if(PreloadManager.debug){
            return new InputStream() {
                @Override
                public int available() throws IOException {
                    return delegate.available();
                }

                @Override
                public void close() throws IOException {
                    delegate.close();
                    AlogFacade.info("TTPreload_util","close = " + resource.getKey());
                }

                @Override
                public int read() throws IOException {
                    return delegate.read();
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    return delegate.read(b, off, len);
                }

                @Override
                public String toString() {
                    return delegate.toString();
                }
            };
        }
        return delegate;
    }

    private static String getMimeType(CacheResource source) {
        return source.getMimeType();
    }

    /**
     * Repeated header names collapse to one entry, and the value at the highest index wins.
     */
    public static Map<String, String> headersToMap(Headers headers) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < headers.size(); i++) {
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }

    public static boolean closeEntry(SourceData data) {
        if (data == null) {
            return false;
        }
        CacheUtils.closeQuietly(data);
        return true;
    }

    /**
     * debug 级别log日志
     */
    public static void logDebug(String tag, String info) {
        // Does nothing unless debug is on. Null or empty tag and message are replaced with
        // defaults, and the logger level is set before every message.
        if(!PreloadManager.debug) {
            return;
        }

        if (tag == null || "".equals(tag)) {
            tag = "defaultTag";
        }

        if (info == null || "".equals(info)) {
            info = "defaultMessage";
        }

        Logger.setLogLevel(2);
        Logger.d(tag, info);
    }

    /**
     * A null map gives an empty Headers. Values are added, not set, one per map key.
     */
    public static Headers mapToHeaders(Map<String, String> header) {
        Headers.Builder headerBuilder = new Headers.Builder();
        if (header != null) {
            for (String key : header.keySet()) {
                headerBuilder.add(key, header.get(key));
            }
        }
        return headerBuilder.build();
    }

    /**
     * A null resource is only logged here. The response itself is still built from the resource.
     */
    public static WebResourceResponse toWebResourceResponse(CacheResource resource) {
        if(resource != null) {
            if(PreloadManager.debug) {
                AlogFacade.info("TTPreload_util", "缓存返回=" + resource.getKey().toString());
            }
        } else {
            if(PreloadManager.debug) {
                AlogFacade.info("TTPreload_util", "source data is null when response");
            }
        }
        // On Lollipop and later the response also carries status 200 "OK" and the resource
        // headers. On older levels only MIME type, encoding and stream are passed. The encoding
        // argument comes from getBody, which returns the resource's charset name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new WebResourceResponse(getMimeType(resource), getBody(resource),
                    200, "OK", getHeaders(resource), openStream(resource));
        } else {
            return new WebResourceResponse(getMimeType(resource), getBody(resource),
                    openStream(resource));
        }
    }

    /**
     *
     * 打印InputStream
     */
    public static void logStream(String tag,InputStream is){
        // Logs the stream one line at a time with the platform default charset. The finally block
        // closes the reader, the buffer and the given stream, so the caller's stream is both read
        // to the end and closed.
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;

        try {
            inputStreamReader = new InputStreamReader(is);
            br = new BufferedReader(inputStreamReader);
            String line = null;
            while((line=br.readLine())!=null){
                AlogFacade.info(tag,line);
            }
            br.close();
            inputStreamReader.close();
        } catch (FileNotFoundException e)
        {
            System.out.println("no this file");
            e.printStackTrace();
        }  catch (IOException e)
        {
            System.out.println("io exception");
            e.printStackTrace();
        } finally {
            closeQuietly(inputStreamReader);
            closeQuietly(br);
            closeQuietly(is);
        }
    }

    public static void logSource(String tag,Source source){
        // Wraps the source in a buffered stream for logStream, then closes the source itself as
        // well.
        CacheUtils.logStream(tag, Okio.buffer(source).inputStream());
        CacheUtils.closeQuietly(source);
    }

    /**
     * bytes转hexString
     */
    public static String bytesToHexString(byte[] bytes) {
        // The lock makes the shared buffer serve one caller at a time, so concurrent digests
        // cannot mix characters.
        synchronized (hexBuffer) {
            return bytesToHex(bytes, hexBuffer);
        }
    }

}
