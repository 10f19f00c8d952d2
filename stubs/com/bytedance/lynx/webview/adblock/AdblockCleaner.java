// Stand-in for the TTWebView SDK's adblock cleaner (absent, no registry): runs the given clean-up
// task once, on clean() or, if that never comes, once the referent has been collected.
package com.bytedance.lynx.webview.adblock;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

public class AdblockCleaner extends PhantomReference<Object> {
    private static final ReferenceQueue<Object> QUEUE = new ReferenceQueue<>();
    private Runnable task;

    public AdblockCleaner(Object referent, Runnable task) {
        super(referent, QUEUE);
        this.task = task;
        drain();
    }

    private static void drain() {
        for (Object ref; (ref = QUEUE.poll()) != null; ) {
            ((AdblockCleaner) ref).clean();
        }
    }

    public void clean() {
        Runnable run;
        synchronized (this) {
            run = task;
            task = null;
        }
        if (run != null) {
            run.run();
        }
    }
}
