// Stand-in for the DingTalk share SDK: the share request; its bundle carries the message.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class SendMessageToDD {
    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            DDMediaMessage m = mMediaMessage;
            if (m == null) {
                return;
            }
            bundle.putString("_dd_title", m.mTitle);
            bundle.putString("_dd_content", m.mContent);
            bundle.putString("_dd_thumb_url", m.mThumbUrl);
            bundle.putByteArray("_dd_thumb_data", m.mThumbData);
            if (m.mMediaObject instanceof DDWebpageMessage) {
                bundle.putString("_dd_webpage_url", ((DDWebpageMessage) m.mMediaObject).mUrl);
            } else if (m.mMediaObject instanceof DDTextMessage) {
                bundle.putString("_dd_text", ((DDTextMessage) m.mMediaObject).mText);
            } else if (m.mMediaObject instanceof DDImageMessage) {
                bundle.putString("_dd_image_url", ((DDImageMessage) m.mMediaObject).mImageUrl);
                bundle.putByteArray("_dd_image_data", ((DDImageMessage) m.mMediaObject).mImageData);
            }
        }
    }
}
