/*
 * Pairs an event name with its JSON payload. Both are set only in the constructor and are read by
 * monitorLegacyEvent.
 */
package com.bytedance.apm6;

import org.json.JSONObject;

public class EventData {
    private String name;
    private JSONObject payload;

    public EventData(String name, JSONObject payload){
        this.name = name;
        this.payload = payload;
    }

    public JSONObject getPayload(){
        return payload;
    }

    public String getName(){
        return  name;
    }
}
