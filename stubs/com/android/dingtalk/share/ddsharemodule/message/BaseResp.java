// Stand-in for the DingTalk share SDK: DingTalk's answer (0 ok, -2 canceled, other = failed).
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {
    public int mErrCode;
    public String mErrStr;
    public String mTransaction;
}
