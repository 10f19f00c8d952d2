// Stand-in for the DingTalk share SDK: an image, by URL or bytes.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDImageMessage {
    public String mImageUrl;
    public byte[] mImageData;
}
