package com.bytedance.ug.sdk.share.core.init;

import com.bytedance.ug.sdk.share.core.manager.ShareChannelManager;
import com.bytedance.ug.sdk.share.host.depend.ShareInitConfig;

/**
 * Starts the SDK's own parts from the host's config: the channel manager and its panel list.
 */
public class ShareInitializer {
    private static final ShareInitializer INSTANCE = new ShareInitializer();

    public static ShareInitializer getInstance() {
        return INSTANCE;
    }

    public void init(ShareInitConfig config) {
        if (config != null) {
            ShareChannelManager.getInstance().init(config.getNetworkClient());
        }
    }
}
