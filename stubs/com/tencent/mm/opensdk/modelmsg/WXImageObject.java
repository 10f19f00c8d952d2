// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): an image (local path) to share.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public WXImageObject(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public int type() {
        return 2;
    }
}
