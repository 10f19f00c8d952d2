// Stand-in for the DingTalk share SDK: a web page.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage {
    public String mUrl;
}
