/*
 * Tracks WebView instances with phantom references and drops each reference from its list once the
 * garbage collector has reclaimed that WebView. track registers a view under the object lock. A
 * single background thread, started by the constructor, blocks on the shared queue and removes
 * each enqueued reference under the same lock, so the list only holds references to views not yet
 * collected.
 */
package com.bytedance.bytewebview.config;

import android.os.Process;

import com.bytedance.bytewebview.WebView;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WebViewRecycler {

    private Executor executor;
    private ReferenceQueue<WebView> queue = new ReferenceQueue<>();
    /**
     * The list keeps each WebViewRef strongly reachable, because a reference object that is itself
     * collected is never enqueued and cleanLoop would never see it.
     */
    private List<WebViewRef> refs = new ArrayList<>();
    private volatile boolean stopped;


    public WebViewRecycler(boolean startClean) {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable r) {
                return new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        r.run();
                    }
                }, "WebViewSupplier-active");
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                cleanLoop();
            }
        });
    }

    private void cleanLoop() {
        while (!stopped) {
            try {
                // queue.remove() blocks until the collector enqueues a reference. Every entry is a
                // WebViewRef, since only track registers references with this queue.
                WebViewRef reference = (WebViewRef) queue.remove();
                removeRef(reference);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private synchronized void removeRef(WebViewRef ref) {
        refs.remove(ref);
    }

    //WebViewRef 是否需要清空里面的WebView对象？
    public synchronized void track(WebView webView) {
        WebViewRef ref = new WebViewRef(webView, queue);
        refs.add(ref);
    }

    static final class WebViewRef extends PhantomReference<WebView> {

        public WebViewRef(WebView referent, ReferenceQueue<? super WebView> q) {
            super(referent, q);
        }

    }

}
