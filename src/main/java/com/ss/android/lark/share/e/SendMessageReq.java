/*
 * Request that shares one message. The argument check and the minimum version come from the
 * wrapped message, and toBundle adds the message's fields and the scene to the base keys.
 */
package com.ss.android.lark.share.e;

import android.os.Bundle;
import android.util.Log;

/**
 * Lark 消息分享请求
 */
public class SendMessageReq extends BaseReq {
    /**
     * 消息体，消息体内容是所要分享的内容
     */
    public BaseMessage message;
    /**
     * 分享场景，默认为 0
     */
    private int scene = 0;

    /**
     * 校验数据的有效性
     *
     * @return 如果数据有效返回true，否则返回false
     */
    @Override
    public final boolean checkArgs() {
        if (message == null) {
            Log.e("SendMessageToLark.Req", "checkArgs fail,message is null");
            return false;
        }
        return message.checkArgs();
    }

    /**
     * 获取支持该分享类型的最小飞书版本
     * 
     * @return 支持的版本
     */
    @Override
    public int getSupportVersion() {
        // A missing message yields Integer.MAX_VALUE, so checkSupport in LarkShareApi rejects the
        // request before checkArgs runs.
        return message == null ? Integer.MAX_VALUE : message.getSupportVersion();
    }

    /**
     * 获取分享请求类型
     *
     * @return 请求类型
     */
    @Override
    public int getType() {
        return message.getType();
    }

    /**
     * 将数据序列化到bundle
     *
     * @param bundle bundle
     */
    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        if (bundle != null) {
            // The message's keys are merged after the base keys, so on a shared key the message's
            // value wins. The scene is written last and stays 0, since nothing here changes it.
            Bundle bd = BaseMessage.MessageConverter.toBundle(message);
            bundle.putAll(bd);
            bundle.putInt("android.intent.lark.EXTRA_SEND_MESSAGE_SCENE", scene);
        }
    }

}
