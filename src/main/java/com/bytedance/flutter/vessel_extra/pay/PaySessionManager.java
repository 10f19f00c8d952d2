/*
 * Lazily created singleton that turns a pay request into a WeChat or Alipay session according to
 * PayInfo.way. It remembers the latest session and indexes WeChat sessions by prepay id until
 * onSessionEnd removes them.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public final class PaySessionManager {

    private static PaySessionManager instance;

    public static PaySessionManager getInstance() {
        if (instance == null) {
            instance = new PaySessionManager();
        }
        return instance;
    }

    /**
     * Only WeChat sessions are added here; a repeated prepay id replaces the older entry.
     */
    private Map<String, PayLauncher> sessionsByPrepayId = new HashMap<>();
    private PayLauncher currentSession;

    public PaySessionManager() {
        new Handler(Looper.getMainLooper());
    }

    private PayLauncher createSession(Activity activity, IWXAPI wxApi, PayInfo payInfo, PayCallback callback) throws WXNotInstalledException, UnsupportedPayException {
        currentSession = null;
        if (payInfo == null) {
            return null;
        }
        // Way values other than 1 and 2, including the 0 left by a failed parse, are rejected.
        if (payInfo.way != 2 && payInfo.way != 1) {
            throw new UnsupportedPayException();
        }
        if (payInfo.way == 1) {
            if (wxApi == null || !wxApi.isWXAppInstalled()) {
                throw new WXNotInstalledException();
            }
            WXPaySession session = new WXPaySession(wxApi, payInfo, callback);
            currentSession = session;
            sessionsByPrepayId.put(payInfo.prepayId, session);
        } else if (payInfo.way == 2) {
            // Alipay needs an activity; without one no session is made and null is returned.
            if (activity != null) {
                AliPaySession session = new AliPaySession(activity, payInfo, callback);
                currentSession = session;
            }
        }
        return currentSession;
    }

    void onSessionEnd(PayLauncher session) {
        // currentSession is cleared only when the ending session is the latest one, so ending an
        // older session leaves a newer one in place.
        if (session == currentSession) {
            currentSession = null;
            if (Logger.debug()) {
                Logger.d("PaySession", "end session");
            }
        }
        if (session instanceof WXPaySession) {
            WXPaySession wxSession = (WXPaySession) session;
            String prePayId = wxSession.getPrepayId();
            sessionsByPrepayId.remove(prePayId);
        }
    }

    public PayLauncher startSession(Activity activity, IWXAPI wxApi, String payRequest, PayCallback callback) throws WXNotInstalledException, UnsupportedPayException {
        currentSession = null;
        PayInfo info = PayInfo.parse(payRequest);
        PayLauncher create = createSession(activity, wxApi, info, callback);
        return create;
    }
}
