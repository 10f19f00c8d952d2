/*
 * Plain text content. checkArgs accepts 1 to 10,240 characters, and serialize puts the text under
 * a single key. Its minimum client version is 685 and its type code is 2.
 */
package com.ss.android.lark.share.e;

import android.os.Bundle;
import android.util.Log;

/**
 * Lark 分享文本内容，可包含最多10KB的文本
 *
 */
public class TextMessage implements BaseMessage.Content {
    /**
     * 文本内容，文本大小最大限制到10KB
     */
    public String text;

    /**
     * 检验数据的合法性
     *
     * @return 如果数据合法返回true，反之返回false
     */
    @Override
    public boolean checkArgs() {
        // Null, empty and over-long text all fail: a 10,240-character string passes and a
        // 10,241-character one fails.
        boolean textValidCheck = text == null || text.length() == 0 || text
                .length() > 10 * 1024;
        if (textValidCheck) {
            Log.e("LarkTextMessage", "checkArgs fail,text is invalid");
            return false;
        }
        return true;
    }

    /**
     * 序列化对象
     *
     * @param bundle bundle
     */
    @Override
    public void serialize(Bundle bundle) {
        if (bundle != null) {
            bundle.putString("android.intent.lark.EXTRA_TEXT_OBJECT_TEXT", text);
        }
    }

    /**
     * 获取该数据所支持的飞书最低版本
     *
     * @return 版本返回
     */
    @Override
    public int getSupportVersion() {
        return 685;
    }

    /**
     * 获取该对象的类型
     *
     * @return 类型返回
     */
    @Override
    public int type() {
        return 2;
    }
}
