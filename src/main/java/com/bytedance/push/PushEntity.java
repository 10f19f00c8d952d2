/*
 * Holds one push message's metadata and its payload in two forms, raw JSON text and a parsed
 * PushBody, each built lazily from the other on first request and cached.
 */
package com.bytedance.push;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushEntity {
  public int type;
  private long msgId;
  public long timestamp;
  public long expireTime;
  public boolean clearable;
  public boolean silent;
  private PushBody pushBody;
  private String rawJson;

  public PushEntity(int type, long msgId, long timestamp, long expireTime, boolean clearable,
      boolean silent, String rawJson) {
    this.type = type;
    this.msgId = msgId;
    this.timestamp = timestamp;
    this.expireTime = expireTime;
    this.clearable = clearable;
    this.silent = silent;
    this.rawJson = rawJson;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public PushBody getPushBody() {
    // Parses rawJson only on the first call; on a JSONException null is returned and later calls
    // parse again.
    if (pushBody == null) {
      try {
        pushBody = new PushBody(new JSONObject(rawJson));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return pushBody;
  }

  public String getRawJson() {
    if (TextUtils.isEmpty(rawJson)) {
      if (pushBody != null) {
        rawJson = pushBody.toJsonString();
      }
    }
    return rawJson;
  }

  public PushEntity withPushBody(PushBody pushBody) {
    // Leaves rawJson unchanged, so a non-empty earlier string still wins in getRawJson.
    this.pushBody = pushBody;
    return this;
  }

  public long getMsgId() {
    return msgId;
  }
}
