package com.bytedance.ug.sdk.share.host.depend;

import org.json.JSONObject;

/**
 * Fallback for token parsing and error mapping when no TokenRecognizer takes the text.
 */
public interface ErrorHandler {
    int handleError(Throwable throwable);

    String parseToken(int channel, String text) throws Exception;

    String parseTokenWithExtra(int channel, String text, JSONObject extra) throws Exception;

    String getDefaultToken();
}
