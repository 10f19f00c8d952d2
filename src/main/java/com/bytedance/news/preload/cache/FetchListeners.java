/*
 * Static registry that passes each FetchEvent to every registered FetchListener in list order, on
 * the caller's thread. It also records URLs in a set guarded by the set's own monitor.
 */
package com.bytedance.news.preload.cache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FetchListeners {
    private static final Set<String> urls = new HashSet<>();
    private static final List<FetchListener> listeners = new ArrayList<>();

    static {
        new ConcurrentHashMap<>();
    }

    /**
     * The list is iterated without a lock.
     */
    static void dispatch(FetchEvent event){
        for(FetchListener listener : listeners){
            listener.onFetch(event);
        }
    }

    public static void addUrl(String url){
        // Guards the HashSet, which is not thread-safe, against concurrent adds.
        synchronized (urls){
            urls.add(url);
        }
    }



    public interface FetchListener{
        void onFetch(FetchEvent event);
    }
}
