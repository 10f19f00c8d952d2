/*
 * Coordinates every preload action. Bookkeeping runs on one background HandlerThread, jobs run on
 * the executor, and callbacks run on the main thread. postFetch and the other post methods send
 * codes to the worker handler. There startFetch allows one job per CacheKey in the jobs map and
 * submits a FetchJob or a QueuedPreloadTask. Jobs report back through postDispatch or postFailure.
 * dispatchJob then reads the action's state: it delivers success, starts a RegisterJob after a
 * download, or starts a queued FetchJob. Success and failure are finally posted to the main
 * handler, which calls the action's callback.
 */
package com.bytedance.news.preload.cache;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.ss.alog.middleware.AlogFacade;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * TOV 所有的请求都会经过Diapatcher，由dispatcher负责在Fetcher,Cache和Job(PreloadJob)中进行调度
 * */
class PreloadDispatcher {

    private HandlerThread workerThread;
    private Handler workerHandler;

    //当前进行的请求Job
    private Map<CacheKey, PreloadJob> jobs;
    private ExecutorService executor;

    private ResponseCache cache;
    private ResponseFetcher fetcher;

    private Handler mainHandler;

    private PreloadManager settings;
    private boolean useNewFetcher;

    PreloadDispatcher(ExecutorService executor, ResponseCache cache, ResponseFetcher fetcher, PreloadManager settings, boolean useNewFetcher) {
        // Starting the thread here makes its looper ready before the worker handler below is built
        // on it.
        workerThread = new HandlerThread("TTPreload-Dispatcher", Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        this.executor = executor;

        this.cache = cache;
        this.fetcher = fetcher;
        this.jobs = new ConcurrentHashMap<>();
        this.settings = settings;
        this.useNewFetcher = useNewFetcher;

        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Senders: postFetch 1, postDispatch 2, postFailure 3, postDbClean 9,
                // postHighPriority 10.
                switch (msg.what) {
                    case 1:
                        startFetch((PreloadAction) msg.obj);
                        break;
                    case 2:
                        dispatchJob((PreloadAction) msg.obj);
                        break;
                    case 3:
                        handleFailure((PreloadAction) msg.obj);
                        break;
                    case 4:
                        cancelAll((PreloadAction) msg.obj);
                        break;
                    case 5:
                        onDbCleaned((PreloadAction) msg.obj);
                        break;
                    case 6:
                        onNetworkChanged((NetworkInfo) msg.obj);
                        break;
                    case 7:
                        registerUrls((PreloadAction) msg.obj);
                        break;
                    case 8:
                        startRegister((PreloadAction) msg.obj);
                        break;
                    case 9:
                        startDbClean((PreloadAction) msg.obj);
                        break;
                    case 10:
                        submitHighPriority((PreloadJob) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };

        // Codes 21 and 22 are sent only by deliverSuccess and handleFailure, so callbacks always
        // reach the action on the main thread.
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 21:
                        notifySuccess((PreloadAction) msg.obj);
                        break;
                    case 22:
                        notifyFailure((PreloadAction) msg.obj);
                        break;
                }
            }
        };
    }

    private void onDbCleaned(PreloadAction action) {

    }

    private void startDbClean(PreloadAction action) {
        // A job already under this key means a clean is in progress, and this request is dropped
        // without any callback.
        PreloadJob task = jobs.get(action.getKey());
        if (task != null) {
            CacheUtils.logDebug("TTPreloadDispatcher", "已经有清理数据库的请求了");
            return;
        }
        TemplatePreloadTask templatePreloadTask = new TemplatePreloadTask(action, this, cache);
        templatePreloadTask.setPriority(Priority.HIGH);
        jobs.put(action.getKey(), templatePreloadTask);
        templatePreloadTask.future = executor.submit(templatePreloadTask);
    }

    private void onNetworkChanged(NetworkInfo info) {

    }

    /**
     * Like the other post methods, this only queues a message. The work runs later on the worker
     * thread in message order.
     */
    void postFailure(PreloadAction action) {
        Message.obtain(workerHandler, 3, action).sendToTarget();
    }

    void postHighPriority(PreloadJob job) {
        Message.obtain(workerHandler, 10, job).sendToTarget();
    }

    void postFetch(PreloadAction action) {
        Message.obtain(workerHandler, 1, action).sendToTarget();
    }

    void postDispatch(PreloadAction action) {
        Message.obtain(workerHandler, 2, action).sendToTarget();
    }

    /**
     * Called directly on whatever thread the job runs on. It clears the key at once and moves the
     * callback to the main thread.
     */
    void deliverSuccess(PreloadAction action) {
        jobs.remove(action.getKey());
        mainHandler.obtainMessage(21, action).sendToTarget();
    }

    void postDbClean(PreloadAction action) {
        Message.obtain(workerHandler, 9, action).sendToTarget();
    }

    /**
     * The job is not put in the jobs map, so it is neither deduplicated nor cancellable through
     * cancelAll.
     */
    private void submitHighPriority(PreloadJob job) {
        job.setPriority(Priority.HIGH);
        executor.submit(job);
    }

    /**
     * Stores the job under the action's key before submitting it, so a fetch for the same key is
     * skipped until the job reports back.
     */
    private void startRegister(PreloadAction action) {
        action.setPriority(Priority.HIGH);
        CacheRegisterJob registerJob = new CacheRegisterJob(action, this);
        jobs.put(action.getKey(), registerJob);
        executor.submit(registerJob);
    }

    /**
     * A missing holder or an empty URL list does nothing. Otherwise each URL becomes its own fetch
     * action.
     */
    private void registerUrls(PreloadAction action) {
        CacheModels.UrlHolder holder = action.getUrlHolder();
        if (holder == null) {
            return;
        }

        List<String> urls = holder.getUrls();
        if (urls == null || urls.size() == 0) {
            return;
        }

        for (String url : urls) {
            registerUrl(action, url);
        }
    }

    /**
     * 启动任务入口
     */
    private void startFetch(PreloadAction action) {

        // Skips the request when any job, fetch or register, still holds the key. A repeat URL is
        // therefore ignored until the earlier one finishes, fails or is cancelled.
        PreloadJob fetcherJob = jobs.get(action.getKey());

        if (fetcherJob != null) {
            CacheUtils.logDebug("TTPreloadDispatcher", "已经有：" + action.getUrl() + "的请求了");
            return;
        }

        // Both branches mark the key busy before submitting, so a second postFetch queued behind
        // this message already sees the job.
        if(useNewFetcher) {
            PreloadJob normalTask = new QueuedPreloadTask(action, this, cache);
            normalTask.setPriority(Priority.HIGH);
            jobs.put(action.getKey(), normalTask);
            normalTask.future = executor.submit(normalTask);
        } else {
            fetcherJob = new FetchJob(action, fetcher, this, cache, false);
            jobs.put(action.getKey(), fetcherJob);
            fetcherJob.future = executor.submit(fetcherJob);
        }
    }

    /**
     * 分发jobs的请求，其实是对jobs的池进行管理
     */
    private void dispatchJob(PreloadAction action) {

        CacheKey jobKey = action.getKey();

        // The finished job is removed first. States 3 and 4 then put a follow-up job back under
        // the same key, so the key stays busy across the whole download-and-register chain.
        jobs.remove(jobKey);

        switch (action.getState()) {
            case 1:
                deliverSuccess(action);
                break;
            case 2:
                deliverSuccess(action);
                break;
            case 3:
                if(PreloadManager.debug) {
                    AlogFacade.info("TTPreloadDispatcher", "成功=" + action.getUrl());
                }
                // State 3 is set by FetchJob after a successful fetch. The RegisterJob stores that
                // result in the cache.
                action.setPriority(Priority.HIGH);
                RegisterJob registerJob = new RegisterJob(action, this, cache);
                jobs.put(action.getKey(), registerJob);
                registerJob.future = executor.submit(registerJob);
                break;
            case 4:
                // fromQueue=true makes the job poll TaskQueueManager for its action. It is still
                // stored under this action's key.
                FetchJob newJob = new FetchJob(action, fetcher, this, cache, true);
                jobs.put(action.getKey(), newJob);
                newJob.future = executor.submit(newJob);
                break;
            case 5:
                CacheUtils.logDebug("TTPreloadDispatcher", "数据库清除过期数据完成");
                break;
            default:
                break;
        }
    }

    private void registerUrl(PreloadAction ancestorAction, String url) {
        boolean result = true;
        // Empty URLs and URLs rejected by settings.isAllowedUrl are dropped, and only logged in
        // debug mode.
        if (TextUtils.isEmpty(url) || !settings.isAllowedUrl(url)) {
            result = false;
        }
        if (!result) {
            if(PreloadManager.debug) {
                AlogFacade.info("TTPreloadDispatcher", "不支持注册=" + url);
            }
            return;
        }

        if(PreloadManager.debug) {
            AlogFacade.info("TTPreloadDispatcher", "注册=" + url);
        }

        PreloadAction registerAction = buildRegisterRequest(ancestorAction, url);
        postFetch(registerAction);
    }

    /**
     * The new action is keyed by a UrlKey of the URL itself and inherits method, source key,
     * callback and extra. Each URL is therefore deduplicated separately and reports to the same
     * callback.
     */
    private PreloadAction buildRegisterRequest(PreloadAction ancestorAction, String url) {
        PreloadAction.Builder builder = PreloadAction.builder();
        builder.setKey(new UrlKey(url));
        builder.setMethod(ancestorAction.getMethod());
        builder.setUrl(url);
        builder.setSourceKey(ancestorAction.getSourceKey());
        builder.setCallback(ancestorAction.getCallback());
        builder.setExtra(ancestorAction.getExtra());
        return builder.build();
    }

    /**
     * Clears the key so the URL can be fetched again, then hands the failure to the main thread.
     */
    private void handleFailure(PreloadAction action) {
        jobs.remove(action.getKey());
        if(PreloadManager.debug) {
            AlogFacade.info("TTPreloadDispatcher", "失败=" + action.getUrl());
        }
        mainHandler.obtainMessage(22, action).sendToTarget();
    }

    private void notifyFailure(PreloadAction action) {
        if (action.getCallback() != null) {
            action.getCallback().onFailure(action.getUrl());
        }
    }

    private void notifySuccess(PreloadAction action) {
        if (action.getCallback() != null) {
            action.getCallback().onSuccess(action.getUrl());
        }
    }


    /**
     * A null key cancels every tracked job. Removing keys while looping is allowed on a
     * ConcurrentHashMap.
     */
    private void cancelAll(PreloadAction action) {
        CacheKey key = action.getKey();
        if (key == null) {
            for (CacheKey k : jobs.keySet()) {
                cancelJob(k);
            }
            return;
        }
        cancelJob(key);
    }

    private void cancelJob(CacheKey k) {
        if (k == null) {
            return;
        }
        PreloadJob job = jobs.get(k);
        // The entry is removed only when cancel reports success. A job that refuses to cancel
        // stays tracked and reports back itself.
        if (job != null && job.cancel()) {
            jobs.remove(k);
            if(PreloadManager.debug){
                AlogFacade.info("TTPreloadDispatcher", "取消=" + k.toString());
            }
        }
    }

}
