/*
 * Acts as the one process-wide WsChannel listener and fans each SDK callback out to every
 * registered listener. getInstance creates the instance lazily with double-checked locking. The
 * two dispatch methods, addListener and removeListener all lock the instance, so the list cannot
 * change from another thread in the middle of a dispatch. A listener that changes the list from
 * inside its own callback raises ConcurrentModificationException. The exception is printed, and
 * delivery stops for the rest of that round.
 */
package com.bytedance.flutter.plugin;

import com.bytedance.common.wschannel.app.WsChannelListener;
import com.bytedance.common.wschannel.event.ConnectionEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import org.json.JSONObject;

public class WsChannelDispatcher implements WsChannelListener {

    /**
     * volatile makes a fully constructed instance visible to threads that pass the unsynchronized
     * null check in getInstance.
     */
    private static volatile WsChannelDispatcher instance;

    List<WsChannelListener> listeners = new ArrayList<>();

    private WsChannelDispatcher() {}

    public static WsChannelDispatcher getInstance() {
        if (instance == null) {
            synchronized (WsChannelDispatcher.class) {
                if (instance == null) {
                    instance = new WsChannelDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onConnectionEvent(ConnectionEvent abstractConnectionEvent, JSONObject jsonObject) {
        synchronized (this) {
            try {
                // Listeners are called in the order they were added, all while the lock is held.
                for (WsChannelListener listener : listeners) {
                    listener.onConnectionEvent(abstractConnectionEvent, jsonObject);
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessage(WsChannelMsg wsChannelMsg) {
        synchronized (this) {
            try {
                for (WsChannelListener listener : listeners) {
                    listener.onMessage(wsChannelMsg);
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing stops duplicates, so a listener added twice receives each event twice.
     */
    public synchronized void addListener(WsChannelListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(WsChannelListener listener) {
        // null is ignored. remove drops only the first matching entry.
        if (listener != null) {
            listeners.remove(listener);
        }
    }


}
