// Stand-in for the DingTalk share SDK: a text.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDTextMessage {
    public String mText;
}
