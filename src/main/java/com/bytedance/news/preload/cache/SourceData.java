/*
 * Cached HTTP response handed to the web view: a header JSON string kept in body, plus a streaming
 * okio Source for the content, identified by a CacheKey. Headers are parsed lazily from that JSON
 * and decide the content type, MIME type and charset. writeTo drains the content into a sink,
 * closes both ends and reports the byte count, with the stored fetch URL and tag, to
 * FetchListeners. writeStringTo persists the header string. The content stream can be read only
 * once, so clone buffers it into memory to give each copy its own stream.
 */
package com.bytedance.news.preload.cache;

import android.text.TextUtils;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.news.preload.cache.CacheKey;
import com.bytedance.news.preload.cache.CacheResource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ss.alog.middleware.AlogFacade;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class SourceData implements CacheResource, Cloneable {
    /**
     * Parsed lazily from body; null means the headers have not been parsed yet.
     */
    private HashMap<String, String> headers;
    private CacheKey key;

    /**
     * Holds the header JSON, not the response content.
     */
    private String body;
    private Source source;
    private MediaType contentType;
    private static final String DEFAULT_CONTENT_TYPE = "text/html; charset=UTF-8";


    public SourceData(final String headerStr, final Source contentStream, CacheKey key) {
        body = headerStr;
        source = contentStream;
        this.key = key;
    }

    private void reportFetch(Map<String, String> headers, long size){
        // Requires the PreloadManager singleton to exist, since its context supplies the network
        // type.
        int type = NetworkUtils.getNetworkType(PreloadManager.getInstance().getContext()).getValue();
        String url = headers.get("fetch_url");
        String tag = headers.get("fetch_tag");
        FetchListeners.dispatch(new FetchEvent(type, size, url, tag));
    }

    @Override
    public String getMimeType() {
        MediaType type = getContentType();
        // Drops the parameters, so text/html; charset=UTF-8 becomes text/html.
        return type.type() + "/" + type.subtype();
    }

    @Override
    public SourceData clone() {
        String temp = null;
        try {
            // This consumes this object's stream, so the stream is replaced below with one rebuilt
            // from the same text.
            temp = Okio.buffer(source).readUtf8();
            source.close();
            this.source = Okio.source(CacheUtils.stringToStream(temp));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (TextUtils.isEmpty(temp)) {
            return null;
        }
        // Shares the header string and key; only the content stream is new.
        return new SourceData(body, Okio.source(CacheUtils.stringToStream(temp)), key);
    }

    @Override
    public void close() {
        CacheUtils.closeQuietly(source);
    }

    @Override
    public Map<String, String> getHeaders() {
        if (headers == null && !TextUtils.isEmpty(body)) {
            if (PreloadManager.debug) {
                AlogFacade.info("SourceData", "header str = " + body);
            }
            try {
                // A parse failure is logged and leaves headers null, so the empty map set below is
                // kept and later calls do not parse again.
                headers = new Gson().fromJson(body,
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
            } catch (Exception e) {
                AlogFacade.info("SourceData", "parse header fail,  str = " + body);
            }
            if (PreloadManager.debug) {
                AlogFacade.info("SourceData", "header size = " + (headers == null ? 0 : headers.size()));
            }
        }
        if (headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }

    @Override
    public CacheKey getKey() {
        return key;
    }

    /**
     * Falls back to text/html; charset=UTF-8, also when the stored value does not parse. Only the
     * exact spellings "Content-Type" and "content-type" are checked. The result is cached after
     * the first call.
     */
    public MediaType getContentType() {
        if (contentType == null) {
            String value = DEFAULT_CONTENT_TYPE;
            if (getHeaders() != null) {
                if (getHeaders().containsKey("Content-Type")) {
                    value = getHeaders().get("Content-Type");
                } else if (getHeaders().containsKey("content-type")){
                    value = getHeaders().get("content-type");
                }
            }
            contentType = MediaType.parse(value);
            if (contentType == null) {
                contentType = MediaType.parse(DEFAULT_CONTENT_TYPE);
            }
        }
        return contentType;
    }

    public void setBody(String body) {
        this.body = body;
        // Makes the next getHeaders parse again, while a content type already computed is kept.
        headers = null;
    }

    public boolean writeTo(Sink destination) {
        boolean result = false;
        try {
            BufferedSink sink = Okio.buffer(destination);
            // Reads the source to its end, and the returned length is what the fetch report
            // carries.
            long bodyLength = sink.writeAll(source);
            sink.flush();
            if (PreloadManager.debug) {
                AlogFacade.info("SourceData", key.toString() + " write length = " + bodyLength);
            }
            result = true;
            reportFetch(getHeaders(), bodyLength);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both ends are closed on success and on failure, so the content can be written only
            // once.
            CacheUtils.closeQuietly(destination);
            CacheUtils.closeQuietly(source);
        }

        return result;
    }

    public boolean writeStringTo(Sink destination) {
        try {
            final BufferedSink sink = Okio.buffer(destination);
            if (PreloadManager.debug) {
                AlogFacade.info("SourceData", "write sink = " + body);
            }
            // Writes the header string, not the content, and leaves the source open.
            sink.writeUtf8(body);
            sink.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CacheUtils.closeQuietly(destination);
        }
    }

    @Override
    public String getCharsetName() {
        Charset charset = getContentType().charset();
        // Null when the content type has no charset parameter; the default type gives UTF-8.
        return charset != null ? charset.toString() : null;
    }

    @Override
    public Source getSource() {
        // Returns the live stream, so reading it consumes content that writeTo and clone would
        // otherwise see.
        return source;
    }
}
