package com.bytedance.rpc.internal;

import android.os.Handler;
import android.os.Message;

/**
 * Sends message what (arg1 = invocation id) to the handler once the timeout has passed, unless
 * cancelled first. A timeout of 0 or less never fires.
 */
public class RpcTimeoutTask {
    private final Handler handler;
    private final long timeout;
    private final int what;
    private final int invocationId;
    private final boolean repeat;
    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            handler.sendMessage(Message.obtain(handler, what, invocationId, repeat ? 1 : 0));
        }
    };

    public RpcTimeoutTask(Handler handler, long timeout, int what, int invocationId, boolean repeat) {
        this.handler = handler;
        this.timeout = timeout;
        this.what = what;
        this.invocationId = invocationId;
        this.repeat = repeat;
    }

    public void start() {
        if (handler == null || timeout <= 0) {
            return;
        }
        handler.removeCallbacks(fire);
        handler.postDelayed(fire, timeout);
    }

    public void cancel() {
        if (handler != null) {
            handler.removeCallbacks(fire);
        }
    }
}
