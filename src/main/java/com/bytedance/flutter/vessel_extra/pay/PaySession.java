/*
 * Base class for payment sessions. start verifies the server signature and then calls the subclass
 * doPay. deliverResult hands the raw result to the subclass handleResult and then tells
 * PaySessionManager the session is over. The callback is held weakly, so the caller must keep it
 * reachable until a result arrives.
 */
package com.bytedance.flutter.vessel_extra.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.Logger;
import com.bytedance.flutter.vessel.impl.R;

import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

abstract class PaySession implements PayLauncher {

    private WeakReference<PayCallback> callbackRef;

    protected PayInfo payInfo;

    /**
     * Base64 X.509 RSA public key that isSignatureValid checks ttSign against.
     */
    private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOZZ7iAkS3oN970+yDONe5TPhPrLHoNOZOjJjackEtgbptdy4PYGBGdeAUAz75TO7YUGESCM+JbyOz1YzkMfKl2HwYdoePEe8qzfk5CPq6VAhYJjDFA/M+BAZ6gppWTjKnwMcHVK4l2qiepKmsw6bwf/kkLTV9l13r6Iq5U+vrmwIDAQAB";

    PaySession(PayInfo payInfo, PayCallback callback) {
        this.payInfo = payInfo;
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * 验证签名
     *
     * @param rsaPublicKey 公钥
     * @param sign         签名
     * @param content      待签名数据
     * @return 签名是否合法
     */
    private boolean verifySignature(final String rsaPublicKey, final String sign, final String content) {
        try {
            byte[] keyBytes;
            // Any failure, from bad Base64 to an unavailable algorithm, is caught below and counts
            // as an invalid signature.
            keyBytes = Base64.decode(rsaPublicKey.getBytes("utf-8"), Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pKey = keyFactory.generatePublic(keySpec);
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(pKey);
            signature.update(content.getBytes());
            boolean ret = signature.verify(Base64.decode(sign, Base64.DEFAULT));
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void deliverResult(String result) {
        if (callbackRef != null && callbackRef.get() != null) {
            handleResult(result, callbackRef.get());
        } else {
            if (Logger.debug()) {
                Logger.w("PaySession", "callback is null or destroyed");
            }
        }
        // Runs whether or not the callback is still alive, so the manager drops this session in
        // every case.
        PaySessionManager.getInstance().onSessionEnd(this);
    }

    /**
     * 验签
     */
    protected boolean isSignatureValid() {
        // A missing tt_sign or signContent fails the check, so a session can only start when
        // trade_info carries tt_sign and sdk_info is present.
        if (payInfo == null || TextUtils.isEmpty(payInfo.ttSign) || TextUtils.isEmpty(payInfo.signContent)) {
            return false;
        }
        return verifySignature(publicKey, payInfo.ttSign, payInfo.signContent);
    }

    @Override
    public final void start() throws PayException {
        try {
            // 验签
            if(!isSignatureValid()){
                throw new PayException(R.string.error_param);
            }
            doPay();
        } catch (PayException e) {
            // A failed check or a PayException from doPay ends the session before rethrowing, so
            // the manager does not keep it registered.
            PaySessionManager.getInstance().onSessionEnd(this);
            throw e;
        }
    }

    protected abstract void handleResult(String result, PayCallback callback);

    protected abstract void doPay() throws PayException;
}
