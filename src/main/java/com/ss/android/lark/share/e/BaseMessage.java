package com.ss.android.lark.share.e;

import android.os.Bundle;

/**
 * A message sent to Lark: its content (text, image, web page or video) and the bundle form that
 * LarkMessageSender hands to the Lark app.
 */
public class BaseMessage {
    public Content content;

    public interface Content {
        boolean checkArgs();

        void serialize(Bundle bundle);

        int getSupportVersion();

        int type();
    }

    public int getType() {
        return content == null ? 0 : content.type();
    }

    public boolean checkArgs() {
        return content != null && content.checkArgs();
    }

    /**
     * The lowest Lark version that takes this message.
     */
    public int getSupportVersion() {
        return content == null ? Integer.MAX_VALUE : content.getSupportVersion();
    }

    public static class MessageConverter {
        public static Bundle toBundle(BaseMessage message) {
            Bundle bundle = new Bundle();
            if (message != null && message.content != null) {
                bundle.putInt("android.intent.lark.EXTRA_MESSAGE_TYPE", message.content.type());
                message.content.serialize(bundle);
            }
            return bundle;
        }
    }
}
