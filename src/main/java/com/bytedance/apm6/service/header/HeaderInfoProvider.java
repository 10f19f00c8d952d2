package com.bytedance.apm6.service.header;

import org.json.JSONObject;

/**
 * Gives the header that goes with APM6 reports.
 */
public interface HeaderInfoProvider {
    JSONObject getHeaderInfo();
}
