/*
 * Fetches one request synchronously with an OkHttp client that has 3-second connect, read and
 * write timeouts and does not follow redirects. A successful response becomes a FetchedEntry
 * holding the headers as JSON, the body as an Okio source, a UrlKey for the request URL, and the
 * response itself. A failed status or an IOException yields null.
 */
package com.bytedance.news.preload.cache;

import com.google.gson.Gson;
import com.ss.alog.middleware.AlogFacade;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Okio;
import okio.Source;

class OkHttpFetcher implements ResponseFetcher {

    private OkHttpClient client;
    private Gson gson;

    OkHttpFetcher() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(3,TimeUnit.SECONDS);
        builder.readTimeout(3,TimeUnit.SECONDS);
        builder.writeTimeout(3,TimeUnit.SECONDS);
        // With redirects off, a 3xx status is not successful. Its response is closed and null is
        // returned.
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        client = builder.build();
        gson = new Gson();
    }

    @Override
    public SourceData fetch(Request request) {
        FetchedEntry entry = null;
        try {
            Response response = client.newCall(request).execute();
            // isSuccessful covers codes 200 to 299. Any other response is closed here because
            // nothing else holds it.
            if (response.isSuccessful()) {
                Map<String, String> headers = CacheUtils.headersToMap(response.headers());
                String headerJson = gson.toJson(headers);
                entry = new FetchedEntry(headerJson, Okio.source(response.body().byteStream()),
                        new UrlKey(request.url().toString()), response);
            } else {
                CacheUtils.closeQuietly(response);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if(PreloadManager.debug) {
                AlogFacade.info("OkHttpFetcher", "fetch error " + e.getMessage());
            }
            CacheUtils.closeQuietly(null);
        }
        return entry;
    }

    /**
     * Keeps the OkHttp response so that closing the entry closes the source through super.close()
     * and then releases the response.
     */
    static class FetchedEntry extends SourceData {
        //如果不留住response，SourceData自己都不知道怎么close okhttp的response
        Response response;

        FetchedEntry(String headerJson, Source source, CacheKey key, Response response) {
            super(headerJson, source, key);
            this.response = response;
        }

        @Override
        public void close() {
            super.close();
            CacheUtils.closeQuietly(response);
        }
    }
}
