/*
 * Runs one URL download on the executor. In direct mode it first checks whether the cached copy is
 * fresh and matches, and reports success without any network call when it is. In queued mode it
 * takes its action from TaskQueueManager instead of the one it was built with. It then builds an
 * OkHttp request, with OkHttp caching off and the User-Agent chosen from the host and delegate,
 * and fetches it with the ResponseFetcher. A result sets the action to state 3 for the dispatcher
 * to register, and a null result or an exception becomes postFailure.
 */
package com.bytedance.news.preload.cache;

import android.text.TextUtils;

import com.ss.alog.middleware.AlogFacade;

import okhttp3.CacheControl;
import okhttp3.Request;
import platform.webview.agent.util.UserAgentProvider;

class FetchJob extends PreloadJob {

    /**
     * True when the dispatcher created this job for state 4. The constructor's action is then
     * replaced by whatever the queue yields.
     */
    private boolean fromQueue;

    ResponseFetcher fetcher;

    private ResponseCache cache;


    FetchJob(PreloadAction action, ResponseFetcher fetcher, PreloadDispatcher dispatcher,
             ResponseCache cache, boolean fromQueue) {
        super(action, dispatcher);
        this.action = action;
        this.fetcher = fetcher;
        this.dispatcher = dispatcher;
        this.cache = cache;
        this.fromQueue = fromQueue;
    }

    @Override
    public void run() {
        if(fromQueue) {
            // An empty queue ends the job silently, with no success or failure posted to the
            // dispatcher.
            action = TaskQueueManager.getInstance().poll();
            if (action == null) {
                return;
            }
        }
        else if (CacheValidator.isFresh(action, cache) &&
                CacheValidator.matchesChecker(cache, action)) {
            // deliverSuccess also removes the job from the dispatcher's map, so a later fetch of
            // the same key can start again.
            dispatcher.deliverSuccess(action);
            return;
        }

        f.h.a.e.a.a.a.a("FetcherJob");
        if(PreloadManager.debug) {
            AlogFacade.info("FetcherJob", "开始下载=" + action.getUrl());
        }

        String userAgent = PreloadManager.getInstance().getUserAgent();

        if(PreloadManager.debug) {
            AlogFacade.info("FetcherJob", "user-agent = " + userAgent);
        }
        Request.Builder builder = buildRequest(userAgent);
        fetchAndStore(builder);

        if(PreloadManager.debug) {
            AlogFacade.info("FetcherJob", "下载完成=" + action.getUrl());
        }

        f.h.a.e.a.a.a.b();
    }

    private Request.Builder buildRequest(String userAgent) {
        Request.Builder builder = new Request.Builder();
        builder.url(action.getUrl());
        // The body is always null, so only methods that OkHttp allows without a body work here.
        builder.method(action.getMethod(), null);
        if (action.getHeaders() != null) {
            // headers() replaces every header set so far with the action's map. The User-Agent is
            // then reset below.
            builder.headers(CacheUtils.mapToHeaders(action.getHeaders()));
        }

        //control params of okhttp protocol
        CacheControl.Builder cacheControl = new CacheControl.Builder();
        // noCache makes OkHttp revalidate with the server rather than serve its own HTTP cache, so
        // the preload cache is refilled from the network.
        cacheControl.noCache();
        builder.cacheControl(cacheControl.build());

        builder.removeHeader("User-Agent"); // 移除skd的userAgent
        builder.addHeader("User-Agent", userAgent); // 再添加host的userAgent
        applyUserAgent(builder);
        return builder;
    }

    /**
     * A non-empty value from rewriteUrl for the URL becomes the User-Agent. Otherwise, when
     * shouldPreload accepts the URL, the User-Agent from UserAgentProvider replaces the host one.
     * Without a config or delegate, the host User-Agent set earlier stays.
     */
    private void applyUserAgent(Request.Builder builder) {

        PreloadManager.PreloadConfig config = PreloadManager.getConfig();
        if (config == null) {
            return;
        }
        PreloadManager.PreloadDelegate delegate = config.getDelegate();
        if (delegate == null) {
            return;
        }
        boolean isSupport = delegate.shouldPreload(action.getUrl());
        String settingUa = delegate.rewriteUrl(action.getUrl());

        if (!TextUtils.isEmpty(settingUa)) {
            //设置过UA，修改ua成和webview一致的UA
            builder.removeHeader("User-Agent");
            builder.addHeader("User-Agent", settingUa);
        } else if (isSupport) {
            //不设置，修改ua成和webview一致的UA
            builder.removeHeader("User-Agent");
            String userAgentRebuild = UserAgentProvider.getUserAgent(PreloadManager.getInstance().getContext(), null);
            builder.addHeader("User-Agent", userAgentRebuild);
        }
    }

    private void fetchAndStore(Request.Builder builder) {
        SourceData entry = null;
        try {
            entry = fetcher.fetch(builder.build());
            if (entry != null) {
                action.setResult(entry);
                // State 3 makes dispatchJob start a RegisterJob that stores the fetched result.
                action.setState(3);
                dispatcher.postDispatch(action);
            } else {
                AlogFacade.info("FetcherJob", "下载失败=" + action.getUrl() + "==数据返回为null");
                dispatcher.postFailure(action);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if(PreloadManager.debug) {
                AlogFacade.info("FetcherJob", "下载失败=" + action.getUrl() + "," + e.getMessage());
            }
            // An entry is only assigned once fetch returns, so this closes it when a later step
            // throws, such as setResult or postDispatch.
            CacheUtils.closeQuietly(entry);
            dispatcher.postFailure(action);
        }
    }

}
