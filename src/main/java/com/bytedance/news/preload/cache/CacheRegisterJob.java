/*
 * Runs one cache-registration task on the executor, using the CacheQuery held by a QueryAction. In
 * mode 0 it looks up stored template entries in the database, evicts their matching cache entries,
 * and writes the entries back. In mode 1 it removes the action's key from the cache. Each outcome
 * is reported to the PreloadDispatcher, either through postDispatch or through postFailure.
 */
package com.bytedance.news.preload.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class CacheRegisterJob extends PreloadJob {

    CacheRegisterJob(PreloadAction action, PreloadDispatcher dispatcher) {
        super(action, dispatcher);
    }

    @Override
    public void run() {

        // State 1 makes the dispatcher's dispatchJob treat every postDispatch below as a success
        // and call deliverSuccess, because that is the handling dispatchJob gives state 1.
        action.setState(1);
        QueryAction queryAction = (QueryAction) action;
        final CacheQuery query = queryAction.getQuery();
        // A missing query still goes through postDispatch, so the caller gets a success callback,
        // not a failure.
        if(query == null) {
            dispatcher.postDispatch(queryAction);
            return;
        }

        //mode 0：查询数据库并处理；mode 1：从缓存中移除该key
        if(query.getMode() == 0) {
            processQuery(query);
            dispatcher.postDispatch(queryAction);
        }
        else if(query.getMode() == 1 && query.getCallback() != null) {
            query.getCallback().remove(queryAction.getKey());
            dispatcher.postDispatch(queryAction);
        }
        else {
            // Reached for any mode other than 0 or 1, and for mode 1 when the query has no cache
            // to remove from.
            dispatcher.postFailure(queryAction);
        }
    }

    /**
     * An empty main key or an empty query result returns early and touches nothing. Otherwise each
     * entry is evicted from the cache under two keys and the whole list is inserted back through
     * the DAO.
     */
    private synchronized void processQuery(CacheQuery query) {

        if(TextUtils.isEmpty(query.getMainKey())) {
            return;
        }

        List<CacheEntry> data = queryEntries(query);
        if(isEmpty(data)) {
            return;
        }

        ResponseCache callback = query.getCallback();
        if(callback != null) {
            for(CacheEntry entry : data) {

                String url = entry.getUrl();
                String mode = entry.getMode();
                String mainKey = entry.getMainKey();
                String header = entry.getBody();

                // The first eviction uses the joined url$$$mode$$$mainKey key. The second uses the
                // entry's body string as the key, both wrapped in ResponseChunk.
                callback.remove(new ResponseChunk(CacheUtils.joinKey(url, mode, mainKey)));
                callback.remove(new ResponseChunk(header));
            }
        }

        // The insert runs even when the query has no cache, so the database write does not depend
        // on eviction.
        TemplateDbManager.from(PreloadManager.getInstance().getContext()).
                getDao().insertTemplates(data);

    }

    /**
     * Always returns a non-null list once the main key is set. Empty DAO results are skipped,
     * never added.
     */
    private List<CacheEntry> queryEntries(CacheQuery query) {
        String mainKey = query.getMainKey();
        List<String> keys = query.getUrlList();
        String extra = query.getExtra();

        if(TextUtils.isEmpty(mainKey)) {
            return null;
        }

        List<CacheEntry> datas = new ArrayList<>();

        // Chooses a DAO query by which inputs are present. For example, extra "x" with URLs [a, b]
        // makes two queryByIdTagKey calls. Extra alone makes one queryByIdTag call. URLs alone
        // make one queryByIdKey call per URL. With neither, queryByTemplateId is called with only
        // the main key.
        if(!TextUtils.isEmpty(extra) && !isEmpty(keys)) {
            for(String url : keys) {
                List<CacheEntry> items = TemplateDbManager
                        .from(PreloadManager.getInstance().getContext())
                        .getDao().queryByIdTagKey(mainKey, extra, url);

                if(!isEmpty(items)) {
                    datas.addAll(items);
                }
            }
        }
        else if(!TextUtils.isEmpty(extra) && isEmpty(keys)) {
            List<CacheEntry> items = TemplateDbManager
                    .from(PreloadManager.getInstance().getContext())
                    .getDao().queryByIdTag(mainKey, extra);

            if(!isEmpty(items)) {
                datas.addAll(items);
            }
        }
        else if(!isEmpty(keys)) {
            for(String url : keys) {
                List<CacheEntry> items = TemplateDbManager
                        .from(PreloadManager.getInstance().getContext())
                        .getDao().queryByIdKey(mainKey, url);

                if(!isEmpty(items)) {
                    datas.addAll(items);
                }
            }
        }
        else {
            List<CacheEntry> items = TemplateDbManager
                    .from(PreloadManager.getInstance().getContext())
                    .getDao().queryByTemplateId(mainKey);

            if(!isEmpty(items)) {
                datas.addAll(items);
            }
        }

        return datas;
    }

    /**
     * Treats null and empty collections alike, so a DAO that returns null works like one that
     * returns no rows.
     */
    private boolean isEmpty(Collection data) {
        return (data == null || data.isEmpty());
    }
}
