/*
 * Holds a single Flutter EventChannel on "com.bytedance.driver/router" together with the sink Dart
 * provides when it starts listening. setupChannel must run before any event can reach Dart. On
 * listen, the sink is stored and a non-empty pendingMessage is posted to the given Handler, sent
 * once, then cleared. onCancel drops both the channel and the sink.
 */
package com.bytedance.driver.bdsmartrouter;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public class RouterChannel {
    private EventChannel eventChannel;
    private EventChannel.EventSink eventSink;
    private String pendingMessage = "";

    private boolean listening;

    public static RouterChannel getInstance() {
        return RouterChannel.SingletonHolder.INSTANCE;
    }

    /**
     * The instance is created when SingletonHolder is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static RouterChannel INSTANCE = new RouterChannel();
    }

    protected void setupChannel(BinaryMessenger binaryMessenger, Handler platformHandler) {
        eventChannel = new EventChannel(binaryMessenger, "com.bytedance.driver/router");
        EventChannel.StreamHandler handler = new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object listener, EventChannel.EventSink eventSink) {
                Log.i("FeedRouter", "native mEventChannel receive onListen");
                RouterChannel.this.eventSink = eventSink;
                if (!TextUtils.isEmpty(pendingMessage)) {
                    // The send runs on the Handler's thread, not on the thread that delivered
                    // onListen.
                    platformHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The sink is checked again because onCancel may have cleared it
                            // before the posted runnable runs.
                            if (RouterChannel.this.eventSink != null) {
                                RouterChannel.this.eventSink.success(pendingMessage);
                            }
                            // Clearing to null counts as empty for TextUtils.isEmpty, so a later
                            // onListen does not send the same message again.
                            pendingMessage = null;
                        }
                    });
                }
            }

            @Override
            public void onCancel(Object listener) {
                RouterChannel.this.eventChannel = null;
                RouterChannel.this.eventSink = null;
                listening = false;
            }
        };
        eventChannel.setStreamHandler(handler);
    }
}
