// Stand-in for the image library's disk-cache listener hub f.h.a.i.a (obfuscated, part of a
// forked image pipeline): h() is the hub, i(listener) adds a listener of disk-cache writes. The
// served Fresco pipeline reports writes to it once it is installed as the main disk cache's
// CacheEventListener (App.initSdk does); onWriteSuccess / onWriteException go to the listeners.
package f.h.a.i;

import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.cache.common.CacheKey;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a implements CacheEventListener {
    public interface a_2 {
        void onWriteException(CacheKey cacheKey);

        void onWriteSuccess(CacheKey cacheKey);
    }

    private static final a INSTANCE = new a();
    private final List<a_2> listeners = new CopyOnWriteArrayList<>();

    public static a h() {
        return INSTANCE;
    }

    public void i(a_2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override public void onHit(CacheEvent event) { }
    @Override public void onMiss(CacheEvent event) { }
    @Override public void onWriteAttempt(CacheEvent event) { }
    @Override public void onReadException(CacheEvent event) { }
    @Override public void onEviction(CacheEvent event) { }
    @Override public void onCleared() { }

    @Override
    public void onWriteSuccess(CacheEvent event) {
        for (a_2 l : listeners) l.onWriteSuccess(event.getCacheKey());
    }

    @Override
    public void onWriteException(CacheEvent event) {
        for (a_2 l : listeners) l.onWriteException(event.getCacheKey());
    }
}
