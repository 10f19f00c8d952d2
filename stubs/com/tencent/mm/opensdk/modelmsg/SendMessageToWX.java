// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the share request.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
            if (message != null) {
                bundle.putString("_wxobject_title", message.title);
                bundle.putString("_wxobject_description", message.description);
                bundle.putByteArray("_wxobject_thumbdata", message.thumbData);
                // Only webpage, text and image objects get their content written here. In the
                // WeChat SDK each media object writes its own fields into the bundle, so any other
                // media type loses its content in this stub.
                if (message.mediaObject instanceof WXWebpageObject) {
                    bundle.putString("_wxwebpageobject_webpageUrl", ((WXWebpageObject) message.mediaObject).webpageUrl);
                } else if (message.mediaObject instanceof WXTextObject) {
                    bundle.putString("_wxtextobject_text", ((WXTextObject) message.mediaObject).text);
                } else if (message.mediaObject instanceof WXImageObject) {
                    bundle.putString("_wximageobject_imagePath", ((WXImageObject) message.mediaObject).imagePath);
                }
            }
        }
    }
}
