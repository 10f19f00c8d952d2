package com.bytedance.ug.sdk.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.ug.sdk.share.api.panel.PanelConfig;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.core.registry.ChannelRegistry;
import com.bytedance.ug.sdk.share.core.registry.ContextHolder;
import com.bytedance.ug.sdk.share.core.utils.ActivityUtils;
import com.bytedance.ug.sdk.share.host.depend.ShareInitConfig;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelHandler;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelInfo;
import com.bytedance.ug.sdk.share.impl.ui.panel.SharePanel;
import com.bytedance.ug.sdk.share.impl.ui.panel.SharePanel2;
import com.bytedance.ug.sdk.share.impl.utils.Logger2;
import com.bytedance.ug.sdk.share.manager.ShareManager;

/**
 * Entry of the share SDK for the host app (the host calls it by this short name):
 * c = attach to the application, b = init with the host's config, d = show a share panel,
 * a = hand the host activity's results to the channels that answer through them (QQ, Qzone).
 */
public class a {
    /**
     * Keeps the application context and starts tracking the current activity.
     */
    public static void c(Application application) {
        ContextHolder.getInstance().setContext(application);
        ActivityUtils.track(application);
    }

    /**
     * Inits the SDK from the host's config (dependencies, app keys, panel list fetch).
     */
    public static void b(Application application, ShareInitConfig config) {
        c(application);
        ShareManager.getInstance().initFromConfig(config);
    }

    /**
     * Shows the panel of the config on its activity, through the host's panel view; false when
     * there is no activity or panel view.
     */
    public static boolean d(PanelConfig config) {
        if (config == null || config.getActivity() == null || config.getShareContent() == null) {
            return false;
        }
        Activity activity = config.getActivity();
        ActivityUtils.setCurrentActivity(activity);
        SharePanel panel = ShareManager.getInstance().getSharePanel(activity, config.getShareContent());
        if (panel == null) {
            Logger2.error("no share panel view");
            return false;
        }
        return new SharePanel2(config, panel).showPanel();
    }

    /**
     * Every channel plug-in with a result handler gets the result; each handler ignores request
     * codes that are not its own.
     */
    public static void a(int requestCode, int resultCode, Intent data) {
        for (ShareChannelType type : ShareChannelType.values()) {
            ChannelInfo info = ChannelRegistry.getChannelInfo(type);
            ChannelHandler handler = info != null ? info.getChannelHandler() : null;
            if (handler != null) {
                try {
                    handler.onActivityResult(requestCode, resultCode, data);
                } catch (Throwable e) {
                    Logger2.error(e.toString());
                }
            }
        }
    }
}
