/*
 * Process-wide entry point for the preload cache. A lazily built singleton reads a static
 * PreloadConfig, fills each missing collaborator with a default and wires a PreloadDispatcher over
 * the cache, fetcher and executor. Building it also registers the cache directory as a storage
 * item, schedules an asynchronous user-agent lookup and posts a database cleanup. Web-view callers
 * then ask getSource for a cached response. It is served only when the delegate was enabled at
 * construction and the URL passes the scheme and host filters.
 */
package com.bytedance.news.preload.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.news.preload.cache.CacheResource;
import com.bytedance.service.locator.ServiceLocator;
import com.bytedance.services.storagemanager.api.StorageItem;
import com.bytedance.services.storagemanager.api.StorageListener;
import com.ss.alog.middleware.AlogFacade;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import platform.webview.agent.util.UserAgentProvider;

public class PreloadManager {
    /**
     * Read by getInstance only until the singleton exists, so a later setConfig does not rebuild
     * it.
     */
    private static volatile PreloadConfig config;
    /**
     * Copied from the config when the manager is built, and gates debug logging and the
     * null-config exception.
     */
    static boolean debug;
    private static volatile PreloadManager instance;
    private PreloadDispatcher scheduler;
    private ResponseFetcher sourceFactory;
    private ResponseCache cache;
    private ExecutorService executor;
    private List<String> allowedHosts;
    private Context context;
    private List<String> schemes = Arrays.asList("http", "https");
    private PreloadDelegate delegate;
    /**
     * Captured once from delegate.isEnabled() at construction and not read again per request.
     */
    private boolean delegateEnabled;
    /**
     * Volatile because a background job replaces it after construction while other threads read
     * it.
     */
    private volatile String userAgent;
    private StorageItem storage;
    private boolean cacheEnabled;

    private PreloadManager(PreloadConfig config) {
        this.context = config.context;
        this.executor = config.executor;
        this.cache = config.cache;
        this.sourceFactory = config.loader;
        this.userAgent = config.userAgent;
        this.delegate = config.delegate;
        debug = config.debug;
        // Takes the config's httpsOnly value, which is handed to the dispatcher below.
        this.cacheEnabled = config.httpsOnly;
        // Resolved before the default cache is created so the cache and the storage item use the
        // same directory. The context must be non-null here.
        File cacheDir = CacheFiles.getDirectory(context.getApplicationContext());
        if (cache == null) {
            cache = ResponseCacheFactory.create(cacheDir, CacheFiles.getCacheLimit());
        }
        if (executor == null) {
            // The thread listener is attached only to this default executor, so a supplied
            // executor gets none.
            executor = new PreloadExecutor();
            ((PreloadExecutor) executor).setListener(new ThreadListener());
        }
        // Without a UrlProvider, the default provider supplies the allowed host patterns.
        if (config.sourceFactoryConfig == null) {
            allowedHosts = new DefaultUrlProvider().getUrls();
        } else {
            allowedHosts = config.sourceFactoryConfig.getUrls();
        }

        if (sourceFactory == null) {
            sourceFactory = new OkHttpFetcher();
        }

        if (TextUtils.isEmpty(userAgent)) {
            // Fixed fallback that stays in place until the background lookup posted below replaces
            // it.
            userAgent = "Mozilla/5.0 (Linux; Android 9; MIX 3 Build/PKQ1.180729.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 JsSdk/2 NewsArticle/7.0.4 NetType/wifi";    //兜底,默认一个
        }


        if (delegate == null) {
            this.delegateEnabled = false;
        } else {
            this.delegateEnabled = delegate.isEnabled();
        }

        // Built only after all defaults are in place, since it takes the resolved executor, cache
        // and fetcher.
        scheduler = new PreloadDispatcher(executor, cache, sourceFactory, this, cacheEnabled);

        // A null directory is passed on as a null path.
        storage = new CacheStorageItem(cache, cacheDir == null ? null : cacheDir.getAbsolutePath());
        // Registration is skipped when no StorageListener service is available.
        StorageListener listener = ServiceLocator.getService(StorageListener.class);
        if (listener != null) {
            listener.onItemAdded(storage);
        }
        //拿全量的userAgent
        scheduler.postHighPriority(new PreloadJob(PreloadAction.obtain().build(), scheduler) {
            @Override
            public void run() {
                // Runs on the executor at high priority, so getUserAgent returns the earlier value
                // until this job finishes.
                PreloadManager.this.userAgent = UserAgentProvider.getUserAgent(PreloadManager.this.context.getApplicationContext(), null);//异步获取
            }
        });

        // Queues a cleanup request that carries one chunk named clean_database.
        DbCleanRequest.Builder builder = DbCleanRequest.builder();
        builder.addChunk(new ResponseChunk("clean_database"));
        scheduler.postDbClean(builder.build());
    }

    public static PreloadConfig getConfig() {
        return config;
    }

    /**
     * The config that getInstance builds the manager from; set it before the first getInstance.
     */
    public static void setConfig(PreloadConfig preloadConfig) {
        config = preloadConfig;
    }

    /**
     * With a null config this throws in debug mode and otherwise returns null. Double-checked
     * locking on the volatile field builds the instance at most once.
     */
    public static PreloadManager getInstance() {
        if (config == null && debug) {
            throw new IllegalStateException("TTPreloadConfig is null");
        }
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null && config != null) {
                    instance = new PreloadManager(config);
                }
            }
        }
        return instance;
    }

    /**
     * Tests for a substring, not equality: the pattern http also matches the scheme https, and a
     * null value matches nothing.
     */
    private boolean matchesAny(List<String> allowed, String hostOrScheme) {
        if (hostOrScheme == null) {
            return false;
        }
        for (String pattern : allowed) {
            if (hostOrScheme.contains(pattern)) {
                return true;
            }
        }
        return false;
    }

    Context getContext() {
        return context;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public SourceData getSource(final String url) {
        // Returns null for an empty URL, when the delegate is disabled or when the URL fails the
        // filters. Otherwise it returns the cache lookup's result under a UrlKey of the URL.
        if (TextUtils.isEmpty(url)) {
            AlogFacade.error("TTPreload", "getSource empty url");
            return null;
        }
        if (delegateEnabled) {
            if (debug) {
                AlogFacade.info("TTPreload", "请求preload_cache===" + url);
            }
            if (isAllowedUrl(url)) {
                final UrlKey cacheKey = new UrlKey(url);
                return CacheUtils.getCachedResponse(cache, cacheKey);
            }
        }
        return null;
    }

    boolean isAllowedUri(Uri uri) {
        // The scheme must contain one of the scheme patterns. An empty host list then admits every
        // host; otherwise the host must contain one pattern, and a null host fails.
        if (!matchesAny(schemes, uri.getScheme())) {
            return false;
        } else if (CollectionUtils.isEmpty(allowedHosts)) {
            return true;
        } else if (!matchesAny(allowedHosts, uri.getHost())) {
            return false;
        }
        return true;
    }

    boolean isAllowedUrl(String url) {
        return isAllowedUri(Uri.parse(url));
    }

    public WebResourceResponse getWebResponse(CacheResource cacheResource) {
        return CacheUtils.toWebResourceResponse(cacheResource);
    }


    /**
     * Only isEnabled is consulted here, and only once, when the manager is built.
     */
    public interface PreloadDelegate {
        String rewriteUrl(String url);

        boolean shouldPreload(String url);

        boolean isEnabled();
    }

    /**
     * PreloadManager's constructor reads these fields directly and replaces a null collaborator
     * with its own default.
     */
    public abstract static class PreloadConfig {
        private Context context;
        private PreloadDelegate delegate;
        private boolean httpsOnly;
        private String userAgent;
        private ResponseCache cache;
        private ResponseFetcher loader;
        private ExecutorService executor;
        private UrlProvider sourceFactoryConfig;
        private boolean debug;

        /**
         * Only the context is given; the manager puts its defaults in place of the other fields.
         */
        protected PreloadConfig(Context context) {
            this.context = context;
        }

        public abstract PreloadDelegate getDelegate();
    }

}
