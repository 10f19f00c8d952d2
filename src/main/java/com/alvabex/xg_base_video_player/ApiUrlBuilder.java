package com.alvabex.xg_base_video_player;

import android.net.Uri;

import java.util.Map;

/**
 * Builds the play-info URL a data source fetches: the source's url with the engine's parameters
 * appended as query parameters.
 */
public class ApiUrlBuilder {
    public static final String API_URL = "https://vod.backend.example/video/play_info";
    public static final String BOE_API_URL = "https://vod-boe.backend.example/video/play_info";

    public static String apiUrl(boolean enableBOE) {
        return enableBOE ? BOE_API_URL : API_URL;
    }

    public static String buildFetchUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }
}
