/*
 * The host implements this interface to recognize share tokens in text: canParse screens the text,
 * and the parse methods turn it into a token for a channel, optionally with extra JSON.
 */
package com.bytedance.ug.sdk.share.host.depend;

import org.json.JSONObject;

/**
 * Parses share tokens found in the clipboard.
 */
public interface TokenRecognizer {
    JSONObject getSettings();

    boolean canParse(String text);

    String parseToken(int channel, String text) throws Exception;

    String parseTokenWithExtra(int channel, String text, JSONObject extra) throws Exception;
}
