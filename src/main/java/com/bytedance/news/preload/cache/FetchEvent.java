/*
 * Immutable record of one fetch that exposes only its URL and tag to fetch listeners.
 */
package com.bytedance.news.preload.cache;

public class FetchEvent {
    public final String fetchUrl;
    public final String fetchTag;
    public FetchEvent(int netWorkType, long bodyLength, String url, String tag){
        this.fetchUrl = url;
        this.fetchTag = tag;
    }
}
