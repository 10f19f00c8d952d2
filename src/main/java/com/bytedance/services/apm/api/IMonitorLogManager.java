/*
 * Service interface for fetching legacy logs in a time range through a callback, deleting them by
 * an id string and log type, and listing recent UI action records.
 */
package com.bytedance.services.apm.api;

import com.bytedance.news.common.service.manager.IService;

import java.util.List;

import org.json.JSONObject;

public interface IMonitorLogManager extends IService {
   void getLegacyLog(long startTime, long endTime, String logType, LegacyLogCallback callback);

   void deleteLegacyLogByIds(String ids, String logType);

   List<JSONObject> getRecentUiActionRecords();
}
