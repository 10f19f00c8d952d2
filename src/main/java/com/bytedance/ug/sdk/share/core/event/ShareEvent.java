/*
 * Builds the JSON data for panel-show and click events and passes it to
 * ShareManager.reportEventWithData under a fixed event name. Channel clicks and item clicks use
 * the same event name; an item click only adds the item_name field.
 */
package com.bytedance.ug.sdk.share.core.event;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.manager.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Panel and channel events, sent to the host's event listener.
 */
public class ShareEvent {
    public static void reportPanelShow(ShareContent content) {
        send("ug_sdk_share_panel_show", content, null, null);
    }

    public static void reportChannelClick(ShareContent content, boolean isChannel) {
        send("ug_sdk_share_channel_click", content, isChannel, null);
    }

    public static void reportItemClick(ShareContent content, boolean isChannel, String itemName) {
        send("ug_sdk_share_channel_click", content, isChannel, itemName);
    }

    /**
     * isChannel is a boxed Boolean so that null can mean "leave is_channel out", as panel-show
     * does. A null content or itemName likewise drops its fields, so an event can go out with
     * empty data.
     */
    private static void send(String event, ShareContent content, Boolean isChannel, String itemName) {
        JSONObject data = new JSONObject();
        try {
            if (content != null) {
                data.put("panel_id", content.getPanelId());
                data.put("resource_id", content.getResourceId());
                data.put("from", content.getFrom());
                // With no channel type set, getShareChannelName returns null, and JSONObject.put
                // with a null value stores no key, so channel_type is simply absent. The same
                // holds for a null panel_id, resource_id or from.
                data.put("channel_type", ShareChannelType.getShareChannelName(content.getShareChanelType()));
            }
            if (isChannel != null) {
                data.put("is_channel", isChannel);
            }
            if (itemName != null) {
                data.put("item_name", itemName);
            }
        } catch (JSONException e) {
            // If any put fails, nothing is reported, rather than a partial record.
            return;
        }
        ShareManager.getInstance().reportEventWithData(event, data);
    }
}
