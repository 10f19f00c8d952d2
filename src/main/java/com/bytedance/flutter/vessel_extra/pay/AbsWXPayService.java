/*
 * Bound service that takes payment requests over a Messenger, starts a payment session for each
 * one, and routes the outcome back to the client that asked. A client sends a what 0 message with
 * a Bundle holding prepayid, request and taskintent, plus a replyTo Messenger. The service records
 * that Messenger under the prepay id and calls startPay, which builds a session through
 * PaySessionManager. Results come back through ReplyCallback as a what 1 message to the service's
 * own messenger, and handleMsg forwards that bundle to the stored client Messenger. A what 2
 * message for a prepay id drops both stored entries, and the service stops itself whenever nothing
 * is pending.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.TextCodec;
import com.bytedance.common.utility.ToastHelper;
import com.bytedance.common.utility.collection.WeakHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动微信支付会话，并通过 Messenger 把结果回传给请求方
 */
public abstract class AbsWXPayService extends Service implements WeakHandler.IHandler {

    /**
     * Wraps the WeakHandler created in onCreate; onBind hands out its binder and ReplyCallback
     * posts results to it, so onCreate must run before either of them.
     */
    Messenger messenger;
    /**
     * Client reply Messengers keyed by prepay id; a second request with the same id replaces the
     * first Messenger. Whether this map is empty decides whether the service may stop.
     */
    private Map<String, Messenger> pendingMessengers = new HashMap<>();
    /**
     * Keeps each ReplyCallback strongly reachable until what 2 arrives, because PaySession holds
     * its callback only through a WeakReference.
     */
    private Map<String, ReplyCallback> pendingCallbacks = new HashMap<>();

    private void startPay(String prePayId, Messenger messager, String payRequest, String taskIntent) {
        if (TextUtils.isEmpty(prePayId) || messager == null || TextUtils.isEmpty(payRequest)) {
            return;
        }
        final IWXAPI api = createWxApi();
        ReplyCallback replyCallback = null;
        try {
            replyCallback = new ReplyCallback(prePayId);
            pendingCallbacks.put(prePayId, replyCallback);
            // PayInfo.parse turns payRequest into a session. A null activity is passed, so an
            // Alipay (way 2) request yields a null launcher and nothing starts or replies, while
            // way 1 needs createWxApi to return an API with WeChat installed.
            PayLauncher launcher = PaySessionManager.getInstance().startSession(null, api, payRequest, replyCallback);
            if (launcher instanceof WXPaySession) {
                WXPaySession session = (WXPaySession) launcher;
                session.setFlag(true);
                session.setExtraTag(taskIntent);
            }
            if (launcher != null) {
                launcher.start();
            }
        } catch (WXNotInstalledException e) {
            // Every failure below ends with onPayResult(-2, "-1"), which reaches the client as an
            // ordinary what 1 result message.
            ToastHelper.show(this, "微信未安装");
            if (replyCallback != null) {
                replyCallback.onPayResult(-2, "-1");
            }
        } catch (UnsupportedPayException e) {
            e.printStackTrace();
            if (replyCallback != null) {
                replyCallback.onPayResult(-2, "-1");
            }
        } catch (PayException e) {
            // A failed signature check in PaySession.start or a refused sendReq in WXPaySession
            // lands here with a string resource id to show.
            if (e.getErrResId() > 0) {
                ToastHelper.show(this, e.getErrResId());
            }
            if (replyCallback != null) {
                replyCallback.onPayResult(-2, "-1");
            }
        } catch (Exception e) {
            if (replyCallback != null) {
                replyCallback.onPayResult(-2, "-1");
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        try {
            Logger.d("WXPayService", "handleMsg msg.what = " + msg.what);
            switch (msg.what) {
                case 0: {
                    if (msg.replyTo != null) {
                        Messenger replyMessenger = msg.replyTo;
                        // If obj is not a Bundle, the ClassCastException is caught at the end,
                        // which only stops the service when nothing is pending.
                        Bundle bundle = (Bundle) msg.obj;
                        String prePayId = bundle.getString("prepayid");
                        String payRequest = bundle.getString("request");
                        if (payRequest != null) {
                            payRequest = TextCodec.decode(payRequest);
                        }
                        String taskIntent = bundle.getString("taskintent");
                        // An invalid request gets no reply at all; the service stops only when no
                        // other request is waiting.
                        if (TextUtils.isEmpty(prePayId) || TextUtils.isEmpty(payRequest)) {
                            if (pendingMessengers.isEmpty()) {
                                stopSelf();
                            }
                            return;
                        }
                        Logger.d("WXPayService", "prePayId = " + prePayId + " send_request request = " + payRequest);
                        // Recorded before startPay so that the what 1 message ReplyCallback posts,
                        // even for an immediate failure, can be matched to this client.
                        pendingMessengers.put(prePayId, replyMessenger);
                        startPay(prePayId, replyMessenger, payRequest, taskIntent);
                    }
                    break;
                }
                case 1: { // 支付结果
                    Bundle bundle = (Bundle) msg.obj;
                    String prePayId = bundle.getString("prepayid");
                    String result = bundle.getString("result");
                    if (TextUtils.isEmpty(prePayId)) {
                        if (pendingMessengers.isEmpty()) {
                            stopSelf();
                        }
                        return;
                    }
                    Logger.d("WXPayService", "prePayId = " + prePayId + " notify result = " + result);
                    Messenger replyMessenger = pendingMessengers.get(prePayId);
                    if (replyMessenger != null) {
                        // The bundle goes to the client unchanged, so it carries the prepayid and
                        // result keys that ReplyCallback wrote. The entry stays in the map; only
                        // what 2 removes it.
                        Message resultMsg = Message.obtain(null, 1);
                        resultMsg.obj = bundle;
                        replyMessenger.send(resultMsg);
                    }
                    break;
                }
                case 2: {
                    Bundle bundle = (Bundle) msg.obj;
                    String prePayId = bundle.getString("prepayid");
                    if (TextUtils.isEmpty(prePayId)) {
                        if (pendingMessengers.isEmpty()) {
                            stopSelf();
                        }
                        return;
                    }
                    Logger.d("WXPayService", "prePayId = " + prePayId + " notify received");
                    // Both maps are cleared only here, so an id that never gets a what 2 message
                    // stays pending and keeps onUnbind from stopping the service.
                    if (pendingMessengers.containsKey(prePayId)) {
                        pendingMessengers.remove(prePayId);
                    }
                    if (pendingCallbacks.containsKey(prePayId)) {
                        pendingCallbacks.remove(prePayId);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Throwable e) {
            // Any failure while handling ends here; the service stops only if no client is still
            // waiting.
            if (pendingMessengers.isEmpty()) {
                stopSelf();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d("WXPayService", "onBind " + this);
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        Logger.d("WXPayService", "onCreate " + this);
        // handleMsg receives the incoming messages through this WeakHandler, which is given the
        // service as its IHandler.
        WeakHandler handler = new WeakHandler(this);
        messenger = new Messenger(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d("WXPayService", "onUnBind " + this);
        // Unbinding keeps the service alive while any request still waits for its result or its
        // what 2 message.
        if (pendingMessengers.isEmpty()) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    protected abstract IWXAPI createWxApi();

    /**
     * Bridges a session's outcome back into the service: it tags the result with its prepay id and
     * posts a what 1 message to the service's own messenger, where handleMsg forwards it to the
     * client.
     */
    class ReplyCallback implements PayCallback {

        String prepayId;

        public ReplyCallback(String prepayId) {
            this.prepayId = prepayId;
        }

        @Override
        public void onPayResult(int errCode, String result) {
            try {
                // 通知客户端
                Bundle bundle = new Bundle();
                bundle.putString("prepayid", prepayId);
                bundle.putString("result", result);
                Message msg = Message.obtain(null, 1);
                msg.obj = bundle;
                // errCode is not put in the bundle, so the client sees only the result string,
                // such as "-1" for failures raised in startPay.
                messenger.send(msg);
            } catch (Throwable e) {
                // 发送失败时忽略
            }
        }
    }
}
