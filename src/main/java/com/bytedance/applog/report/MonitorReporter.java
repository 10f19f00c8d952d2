/*
 * Counts how many application-log items reach each stage of sending and passes those counts to one
 * shared Monitor. The Monitor's listener sends each batched report back out as a V3 event through
 * AppLog2. Entry points either pass a key and state straight through, derive the key from an
 * event's class, or split a list of packs into per-type counts read from each pack's JSON. Every
 * entry point that reaches the monitor does nothing when the monitor field is null.
 */
package com.bytedance.applog.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog2;
import com.bytedance.applog.monitor.Monitor;
import com.bytedance.applog.monitor.MonitorListener;
import com.bytedance.applog.monitor.ReportData;
import com.bytedance.applog.event.Event;
import com.bytedance.applog.event.EventBase;
import com.bytedance.applog.event.EventV3;
import com.bytedance.applog.event.Launch;
import com.bytedance.applog.event.LogData;
import com.bytedance.applog.event.Pack;
import com.bytedance.applog.event.Terminate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorReporter {
    @SuppressLint("StaticFieldLeak")
    private static volatile Monitor monitor =
            new Monitor(null, new MonitorListener() {
                @Override
                public boolean onUpload(List<ReportData> toUploadList) {
                    // The return value tells the Monitor whether a batch was handled: false for a
                    // null or empty list, true otherwise, even when every entry was null and
                    // nothing was tracked.
                    if (toUploadList == null || toUploadList.size() == 0) {
                        return false;
                    }

                    for (ReportData reportData : toUploadList) {
                        if (reportData == null) continue;

                        Log.e("AppLogMonitor", "[onUpload]: reportData.event:" + reportData.event + ",reportData.jsonObject:" + reportData.jsonObject);
                        // Each report goes back into the normal tracking path as a V3 event named
                        // by reportData.event, with its JSON as the parameters.
                        AppLog2.trackEventV3(reportData.event, reportData.jsonObject);
                    }
                    return true;
                }
            });

    /**
     * The first matching instanceof check decides the key. If one of these types extends another,
     * reordering the checks changes the result. Null and unlisted types fall back to
     * monitor_default.
     */
    private static Monitor.Key toMonitorKey(EventBase eventBase) {
        if (eventBase == null) return Monitor.Key.monitor_default;

        if (eventBase instanceof Event) {
            return Monitor.Key.event;
        } else if (eventBase instanceof EventV3) {
            return Monitor.Key.event_v3;
        } else if (eventBase instanceof LogData) {
            return Monitor.Key.log_data;
        } else if (eventBase instanceof Launch) {
            return Monitor.Key.launch;
        } else if (eventBase instanceof Terminate) {
            return Monitor.Key.terminate;
        } else if (eventBase instanceof Pack) {
            return Monitor.Key.pack;
        }
        return Monitor.Key.monitor_default;
    }

    /**
     * Negative codes, zero and the codes 10 to 14 each get their own state. Other codes below 600
     * fall into a 1xx to 5xx bucket, and 600 or above keeps the generic f_net. For example, 404
     * fails every earlier check and lands in f_net_4xx, while 15 becomes f_net_1xx because it is
     * below 200.
     */
    private static Monitor.State toNetState(Pack pack) {
        Monitor.State _netState = Monitor.State.f_net;
        
        int statusCode = pack.statusCode;
        if (statusCode < 0) {
            _netState = Monitor.State.f_net_minus;
        } else if (statusCode == 0) {
            _netState = Monitor.State.f_net_zero;
        } else if (statusCode == 10) {
            _netState = Monitor.State.f_net_10;
        } else if (statusCode == 11) {
            _netState = Monitor.State.f_net_11;
        } else if (statusCode == 12) {
            _netState = Monitor.State.f_net_12;
        } else if (statusCode == 13) {
            _netState = Monitor.State.f_net_13;
        } else if (statusCode == 14) {
            _netState = Monitor.State.f_net_14;
        } else if (statusCode < 200) {
            _netState = Monitor.State.f_net_1xx;
        } else if (statusCode < 300) {
            _netState = Monitor.State.f_net_2xx;
        } else if (statusCode < 400) {
            _netState = Monitor.State.f_net_3xx;
        } else if (statusCode < 500) {
            _netState = Monitor.State.f_net_4xx;
        } else if (statusCode < 600) {
            _netState = Monitor.State.f_net_5xx;
        }
        return _netState;
    }

    public static void init(Context context) {
        Log.i("AppLogMonitor", "[init]: context:" + context);
        if (monitor == null) return;
        monitor.init(context);
    }

    public static void report( Monitor.Key key, Monitor.State state) {
        if (monitor == null) return;
        monitor.report(key, state);
    }

    public static void reportEvent(EventBase event, Monitor.State state){
        if (monitor == null) return;
        monitor.report(toMonitorKey(event), state);
    }

    /**
     * Package-private hook that records the packs as they are about to be sent.
     */
    static void reportBeforeSend(List<Pack> packs) {
        if (monitor == null) return;
        reportPacks(packs, Monitor.State.before_send);
    }

    public static void reportCount(Monitor.Key key, Monitor.State state, int count) {
        if (monitor == null) return;
        monitor.reportCount(key, state, count);
    }
    /**
     * Wraps a single pack in a list so it goes through the same per-type counting as a batch.
     */
    public static void reportPack(Pack pack, Monitor.State state) {
        List<Pack> packs = new ArrayList<>();
        packs.add(pack);
        reportPacks(packs, state);
    }
    /**
     * The whole list is counted once under the pack key before any JSON is read. Each pack's body
     * is then parsed, and every count array found in it is reported under its own key. If a pack's
     * JSON fails to parse, its stack trace is printed and the loop moves on, but that pack stays
     * in the pack-level count.
     */
    public static void reportPacks(List<Pack> packs, Monitor.State state) {
        if (monitor == null || packs == null || packs.size() == 0)
            return;
        monitor.reportCount(Monitor.Key.pack, state, packs.size());
        for (Pack pack : packs) {
            String body = pack.getJson();
            try {
                JSONObject packJson = new JSONObject(body);
                JSONArray launch_array = packJson.optJSONArray(Pack.JSON_PARAM_LAUNCH_COUNT);
                JSONArray terminate_array = packJson.optJSONArray(Pack.JSON_PARAM_TERMINATE_COUNT);
                JSONArray event_array = packJson.optJSONArray(Pack.JSON_PARAM_EVENT_V1_COUNT);
                JSONArray eventV3_array = packJson.optJSONArray(Pack.JSON_PARAM_EVENT_V3_COUNT);
                JSONArray log_data_array = packJson.optJSONArray(Pack.JSON_PARAM_MISC_COUNT);
                JSONArray impression_array = packJson.optJSONArray(Pack.JSON_PARAM_IMPRESSION_COUNT);
                // network failures are reported with the state derived from each pack's status code
                Monitor.State packState;
                if (state == Monitor.State.f_net) {
                    packState = toNetState(pack);
                } else {
                    packState = state;
                }
                reportCounts(Monitor.Key.launch,packState,launch_array);
                reportCounts(Monitor.Key.terminate,packState,terminate_array);
                reportCounts(Monitor.Key.event, packState,event_array);
                reportCounts(Monitor.Key.event_v3, packState,eventV3_array);
                reportCounts(Monitor.Key.log_data, packState,log_data_array);
                reportCounts(Monitor.Key.item_impression, packState,impression_array);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing array is skipped. A JSONException thrown here reaches the catch in reportPacks, so
     * the remaining arrays of that pack are not reported.
     */
    private static void reportCounts(Monitor.Key key, Monitor.State state, JSONArray counts) throws JSONException {
        if (counts == null)
            return;
        int length = counts.length();
        for (int i = 0; i < length; i++) {
            Object o = counts.get(i);
            // Only numeric elements are reported, each with a count of 1 and the element as the
            // value. Elements of any other type are skipped.
            if (o instanceof Number) {
                monitor.reportLongValue(key, state, 1, ((Number) o).longValue());
            }
        }
    }

    /**
     * Successful packs are recorded as success. Failed packs are passed in as f_net, which
     * reportPacks replaces for each pack with the state derived from its status code.
     */
    static void reportSuccessAndFailure(List<Pack> successList, List<Pack> failureList) {
        if (monitor == null) return;

        reportPacks(successList, Monitor.State.success);
        reportPacks(failureList, Monitor.State.f_net);
    }
    /**
     * Passes a single value straight to the monitor without any per-pack breakdown.
     */
    public static void reportValue(Monitor.Key key, Monitor.State state, long value) {
        if (monitor == null) return;
        monitor.reportValue(key, state, value);
    }

}
