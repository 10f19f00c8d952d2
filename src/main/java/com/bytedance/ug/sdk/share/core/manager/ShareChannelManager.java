/*
 * Keeps a singleton that, after init, fetches the panel lists once on a ShareManager worker and
 * stores them in two synchronized maps keyed by panel id. getPanelItems reads those maps to build
 * ChannelPanelItems and falls back to host defaults for any panel the fetch has not filled.
 * getChannel maps a type to a new Channel on each call: it builds the SDK's own channel classes
 * directly and asks ChannelRegistry for the rest. fetchShareInfo runs its POST on a worker and
 * delivers results through a main-thread Handler, so the caller does not block.
 */
package com.bytedance.ug.sdk.share.core.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.PanelItem;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.core.registry.ChannelRegistry;
import com.bytedance.ug.sdk.share.host.depend.NetworkClient;
import com.bytedance.ug.sdk.share.impl.channel.base.Channel;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelInfo;
import com.bytedance.ug.sdk.share.impl.channel.core.CopyLinkShareChannel;
import com.bytedance.ug.sdk.share.impl.channel.core.SmsShareChannel;
import com.bytedance.ug.sdk.share.impl.channel.core.SystemShareChannel;
import com.bytedance.ug.sdk.share.impl.channel.core.WxShareChannel;
import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;
import com.bytedance.ug.sdk.share.impl.utils.Logger2;
import com.bytedance.ug.sdk.share.interfaces.callback.ShareInfoCallback;
import com.bytedance.ug.sdk.share.manager.ShareManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Channels and panels: builds the channel for a type, keeps the panel lists the share service
 * gives (fetched at init) and fetches the share info of a panel.
 *
 * The service address is the host NetworkClient's getHost(), unless the system property
 * "ug.share.host" (or else "ttnet.redirect", the app's setting for all its servers) names another
 * base URL: runs and tests point it at a local server.
 */
public class ShareChannelManager {
    public static final String HOST_PROPERTY = "ug.share.host";
    static final String REDIRECT_PROPERTY = "ttnet.redirect";
    /**
     * Each path is appended directly to host(), and both paths begin with '/', so a base URL that
     * ends in '/' produces a double slash.
     */
    static final String INIT_PATH = "/share_strategy/v1/init/";
    static final String INFO_PATH = "/share_strategy/v1/info/";

    private static final ShareChannelManager INSTANCE = new ShareChannelManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Channel names per panel id, in the service's order. The map is written only by loadPanelList
     * on a worker thread and read by getPanelItems, hence the synchronized map.
     */
    private final Map<String, List<String>> panelChannels = Collections.synchronizedMap(new HashMap<>());
    /**
     * Names the service excludes for a panel, matched by exact string in getPanelItems.
     */
    private final Map<String, List<String>> filteredChannels = Collections.synchronizedMap(new HashMap<>());
    /**
     * Volatile because init writes this field while worker tasks read it. Each method copies it to
     * a local once, so a later init cannot swap the client halfway through a request.
     */
    private volatile NetworkClient networkClient;

    public static ShareChannelManager getInstance() {
        return INSTANCE;
    }

    public void init(NetworkClient client) {
        networkClient = client;
        if (client != null) {
            // The fetch runs off the caller's thread, and until it finishes, getPanelItems uses
            // the fallback lists.
            ShareManager.getInstance().execute(this::loadPanelList);
        }
    }

    /**
     * Precedence is the SDK property, then the redirect property, then the client's host, and an
     * empty string counts as unset at each step.
     */
    private String host() {
        NetworkClient client = networkClient;
        String host = System.getProperty(HOST_PROPERTY);
        if (TextUtils.isEmpty(host)) {
            host = System.getProperty(REDIRECT_PROPERTY);
        }
        if (TextUtils.isEmpty(host) && client != null) {
            host = client.getHost();
        }
        return host;
    }

    /**
     * Reads data.panel_list[] {panel_id, channel_list, filtered_channel_list} of the init answer.
     */
    void loadPanelList() {
        NetworkClient client = networkClient;
        if (client == null) {
            return;
        }
        try {
            String body = client.get(-1, host() + INIT_PATH);
            JSONObject data = new JSONObject(body).optJSONObject("data");
            JSONArray panels = data != null ? data.optJSONArray("panel_list") : null;
            // A missing data or panel_list leaves the maps as they were rather than clearing them.
            // A later panel with the same id overwrites an earlier one, and a panel without
            // panel_id is stored under "".
            for (int i = 0; panels != null && i < panels.length(); i++) {
                JSONObject panel = panels.getJSONObject(i);
                String id = panel.optString("panel_id");
                panelChannels.put(id, strings(panel.optJSONArray("channel_list")));
                filteredChannels.put(id, strings(panel.optJSONArray("filtered_channel_list")));
            }
        } catch (Throwable e) {
            Logger2.error("share panel list: " + e);
        }
    }

    /**
     * A null array yields an empty list, which getPanelItems treats the same as having no list.
     */
    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * The items of a panel, in the service's order; without a list from the service, the host's
     * default list (comma separated names), else every channel. Channels the service filters and
     * channels whose app is missing are left out. The list is mutable.
     */
    public List<PanelItem> getPanelItems(String panelId) {
        // An empty service list counts the same as a missing one, so the fallbacks apply.
        List<String> names = panelId != null ? panelChannels.get(panelId) : null;
        if (names == null || names.isEmpty()) {
            names = new ArrayList<>();
            String defaults = ShareManager.getInstance().getDefaultPanelList();
            if (!TextUtils.isEmpty(defaults)) {
                // For example, "wechat, qq ,sms" becomes wechat, qq and sms after trimming. A name
                // that is no channel is dropped below when getShareItemType returns null.
                for (String name : defaults.split(",")) {
                    names.add(name.trim());
                }
            } else {
                // Channels are added in enum order, so with no configuration at all the panel
                // offers every ShareChannelType before filtering.
                for (ShareChannelType type : ShareChannelType.values()) {
                    names.add(ShareChannelType.getShareChannelName(type));
                }
            }
        }
        List<String> filtered = panelId != null ? filteredChannels.get(panelId) : null;
        List<PanelItem> items = new ArrayList<>();
        for (String name : names) {
            ShareChannelType type = ShareChannelType.getShareItemType(name);
            // The service's filter list applies whichever source the names came from, defaults
            // included.
            if (type == null || (filtered != null && filtered.contains(name))) {
                continue;
            }
            ChannelInfo info = ChannelRegistry.getChannelInfo(type);
            // Only plug-in channels can be dropped here. WeChat, copy link, system share and SMS
            // have no ChannelInfo, so this check never removes them.
            if (info != null && info.needFiltered()) {
                continue;
            }
            items.add(new ChannelPanelItem(type));
        }
        return items;
    }

    /**
     * The channel for a type: the plug-in's for app channels, the SDK's own for WeChat, copy
     * link, system share and SMS. Null when the type has no channel in this app.
     */
    public Channel getChannel(Context context, ShareChannelType type) {
        // Each call builds a new Channel, so no channel state carries over from one share to the
        // next.
        if (context == null || type == null) {
            return null;
        }
        switch (type) {
            case COPY_LINK:
                return new CopyLinkShareChannel(context);
            case SYSTEM:
                return new SystemShareChannel(context);
            case SMS:
                return new SmsShareChannel(context);
            case WX:
                // WeChat chat and moments share one class and differ only by this flag, which is
                // true for moments.
                return new WxShareChannel(context, false);
            case WX_TIMELINE:
                return new WxShareChannel(context, true);
            default:
                ChannelInfo info = ChannelRegistry.getChannelInfo(type);
                // QQ, QZONE, DINGDING, FEISHU and TOUTIAO reach this branch and get null when
                // their plug-in is absent.
                return info != null ? info.getChannel(context) : null;
        }
    }

    public void handleCustomItemClick() {
        // Sends a fixed custom_item_click event; nothing about the clicked item is passed in or
        // reported.
        ShareManager.getInstance().reportEvent(0, "custom_item_click", "panel");
    }

    /**
     * POSTs {panel_id, resource_id, share_token, extra} and reads data.share_list {channel: info}.
     * The callback runs on the main thread.
     */
    public void fetchShareInfo(final String panelId, final String resourceId, final String token,
                               ShareContent content, final Object extra, final ShareInfoCallback callback) {
        final NetworkClient client = networkClient;
        if (client == null) {
            if (callback != null) {
                // The failure is posted rather than called directly, so it reaches the callback on
                // the main thread, like a result from the worker, and only after this method has
                // returned.
                mainHandler.post(callback::onFailed);
            }
            return;
        }
        ShareManager.getInstance().execute(() -> {
            List<ShareInfo> infos = null;
            try {
                JSONObject body = new JSONObject();
                // JSONObject.put with a null value stores no key, so a null panel_id, resource_id
                // or token is left out of the request body.
                body.put("panel_id", panelId);
                body.put("resource_id", resourceId);
                body.put("share_token", token);
                if (extra != null) {
                    body.put("extra", extra);
                }
                JSONObject data = new JSONObject(client.post(-1, host() + INFO_PATH, body)).optJSONObject("data");
                JSONObject shareList = data != null ? data.optJSONObject("share_list") : null;
                // The list is created only after the answer has parsed. A reply without share_list
                // therefore passes an empty list to onSuccess, while any exception resets the list
                // to null and leads to onFailed.
                infos = new ArrayList<>();
                if (shareList != null) {
                    // Channels come in the JSONObject's key order, and entries whose value is not
                    // an object are skipped.
                    for (Iterator<String> it = shareList.keys(); it.hasNext(); ) {
                        String channel = it.next();
                        JSONObject info = shareList.optJSONObject(channel);
                        if (info != null) {
                            infos.add(ShareInfo.fromJson(channel, info));
                        }
                    }
                }
            } catch (Throwable e) {
                Logger2.error("share info: " + e);
                infos = null;
            }
            // The result is copied to a final local because the lambda posted below cannot capture
            // the reassigned infos.
            final List<ShareInfo> result = infos;
            if (callback != null) {
                mainHandler.post(() -> {
                    if (result != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed();
                    }
                });
            }
        });
    }
}
