package com.bytedance.ug.sdk.share.core.registry;

import android.content.Context;

import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.host.depend.ShareHandler;
import com.bytedance.ug.sdk.share.host.depend.UiProvider;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelInfo;

import java.util.EnumMap;
import java.util.Map;

/**
 * Finds the channel plug-ins of the keep.impl package by class name (a channel whose class is not
 * in the app is simply absent). It is also where a plug-in's own share handler and UI would stand
 * in for the host's; this app ships no such plug-in, so there are none.
 */
public class ChannelRegistry {
    private static final Map<ShareChannelType, String> PROVIDER_CLASSES = new EnumMap<>(ShareChannelType.class);
    private static final Map<ShareChannelType, ChannelInfo> PROVIDERS = new EnumMap<>(ShareChannelType.class);

    static {
        String base = "com.bytedance.ug.sdk.share.keep.impl.";
        PROVIDER_CLASSES.put(ShareChannelType.QQ, base + "QQShareImpl");
        PROVIDER_CLASSES.put(ShareChannelType.QZONE, base + "QZoneShareImpl");
        PROVIDER_CLASSES.put(ShareChannelType.DINGDING, base + "DDShareImpl");
        PROVIDER_CLASSES.put(ShareChannelType.FEISHU, base + "FSShareImpl");
        PROVIDER_CLASSES.put(ShareChannelType.TOUTIAO, base + "TTShareImpl");
    }

    /**
     * The plug-in for a channel, created once with the application context; null when the type
     * has no plug-in or its class cannot be built.
     */
    public static synchronized ChannelInfo getChannelInfo(ShareChannelType type) {
        if (type == null) {
            return null;
        }
        ChannelInfo info = PROVIDERS.get(type);
        String className = PROVIDER_CLASSES.get(type);
        Context context = ContextHolder.getInstance().getContext();
        if (info == null && className != null && context != null) {
            try {
                info = (ChannelInfo) Class.forName(className).getConstructor(Context.class).newInstance(context);
                PROVIDERS.put(type, info);
            } catch (Throwable e) {
                return null;
            }
        }
        return info;
    }

    public static ShareHandler getShareHandler() {
        return null;
    }

    public static UiProvider getUiProvider() {
        return null;
    }
}
