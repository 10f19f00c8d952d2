/*
 * The host implements this interface to receive share events: event codes with their type and
 * origin, JSON payloads, share results by type, and the start of a share with its result JSON,
 * token image paths and picture paths.
 */
package com.bytedance.ug.sdk.share.host.depend;

import android.content.Context;

import com.bytedance.ug.sdk.share.api.entity.ShareResult;

import org.json.JSONObject;

import java.util.List;

/**
 * The host's event log for share events.
 */
public interface EventListener {
    void onEvent(int event, String type, String from);

    void onEventWithData(String type, JSONObject data);

    void onShareResult(String type, ShareResult result);

    void onShareStart(Context context, String type, JSONObject result, List<String> tokenImagePath, List<String> picPath);
}
