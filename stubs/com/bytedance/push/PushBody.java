// Stand-in for the push SDK's message body (com.bytedance.push.PushBody), built from the message JSON;
// it keeps the JSON and gives it back as text.
package com.bytedance.push;

import org.json.JSONObject;

public class PushBody {
    private final JSONObject json;

    public PushBody(JSONObject json) {
        this.json = json;
    }

    public String toJsonString() {
        return json == null ? null : json.toString();
    }
}
