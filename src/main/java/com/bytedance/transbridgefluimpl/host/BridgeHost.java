/*
 * Registers hosts that tie a bridge to an Activity and a View, and routes events to them through
 * the Bridges singleton. The static helpers find a host either by view or across all registered
 * hosts, then pass each event to that host's own sendEvent together with the shared
 * JsonElementCodec. Instances hold the activity and view only weakly, so the getters return null
 * once those objects are collected or dispose has run.
 */
package com.bytedance.transbridgefluimpl.host;

import android.app.Activity;
import android.view.View;

import com.bytedance.transbridge.core.IBridgeHost;
import com.bytedance.transbridgefluimpl.Bridges;
import com.bytedance.transbridgefluimpl.exception.IExceptionHandler;
import com.google.gson.JsonElement;

import java.lang.ref.WeakReference;
import java.util.List;

/***
 * 对IBridgeHost的支持类
 */
public abstract class BridgeHost implements IBridgeHost {
    /**
     * Weak so that a registered host does not keep the Activity alive; get may return null after
     * collection.
     */
    private WeakReference<Activity> mActivity;
    private WeakReference<View> mView;

    public BridgeHost(Activity activity, View view) {
        this.mActivity = new WeakReference<>(activity);
        this.mView = new WeakReference<>(view);
    }

    /**
     * Registration is keyed by the host's current view, so the view must still be reachable when
     * this is called; a null host is ignored.
     */
    public static void add(IBridgeHost host) {
        if (null != host) {
            Bridges.getInstance().addModule(host.getHostView(), IBridgeHost.class, host, false);
        }
    }

    public static void addGlobal(IBridgeHost host) {
        if (null == host) {
            return;
        }
        Bridges.getInstance().addGlobalModule(IBridgeHost.class, host, false);
    }

    /**
     * A missing host is reported to the exception handler, if one is set, but null is still
     * returned, so every caller must check it.
     */
    public static IBridgeHost get(View view) {
        IBridgeHost host = Bridges.getInstance().getModule(view, IBridgeHost.class, IBridgeHost.class);
        if (host == null) {
            IExceptionHandler handler = Bridges.getInstance().getExceptionHandler();
            if (handler != null) {
                handler.handleException(new IllegalAccessException("host view has not been delegated"));
            }
        }
        return host;
    }

    public static Activity getHostActivity(View view) {
        IBridgeHost host = get(view);
        if (null != host) {
            return host.getHostActivity();
        }
        return null;
    }

    public static void sendEvent(View view, String name, JsonElement json) {
        IBridgeHost host = get(view);
        if (null != host) {
            host.sendEvent(name, json, codec);
        }
    }

    /**
     * Shared by sendEvent and broadcast so that event payloads pass through unchanged as
     * JsonElement.
     */
    protected static JsonElementCodec codec = new JsonElementCodec();

    /**
     * Sends the same event to every registered host; a null or empty list ends early and null
     * entries are skipped.
     */
    public static void broadcast(String name, JsonElement json) {
        List<IBridgeHost> hosts = Bridges.getInstance().getModules(IBridgeHost.class, IBridgeHost.class);
        if (null == hosts || hosts.size() < 1) {
            return;
        }
        for (IBridgeHost host : hosts) {
            if (null != host) {
                host.sendEvent(name,json,codec);
            }
        }
    }

    /**
     * Only drops the references; afterwards getHostActivity and getHostView return null.
     */
    @Override
    public void dispose() {
        mActivity.clear();
        mView.clear();
    }

    @Override
    public Activity getHostActivity() {
        return mActivity.get();
    }

    @Override
    public View getHostView() {
        return mView.get();
    }

    public static class JsonElementCodec implements IBridgeHost.EventCodec<JsonElement> {

        /**
         * Identity cast: the payload must already be a JsonElement, and any other object throws a
         * RuntimeException naming it.
         */
        @Override
        public JsonElement codec(Object o) {
            if (!(o instanceof JsonElement)) {
                throw new RuntimeException("origin object is not json element " + o.toString());
            }
            return (JsonElement) o;
        }
    }


}
