/*
 * Builds a JSON array string describing at most ten Wi-Fi scan results. It gets the scan list by
 * invoking a no-argument WifiManager method found through reflection and sorts it with
 * ScanResultComparator. For each kept entry it stores the SsidEncoder output of the SSID and
 * BSSID. A null context or an empty list also yields "[]".
 */
package app.deviceinfo;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wi-Fi 扫描：经反射从 WifiManager 取得结果列表，排序后取前 10 项，
 * 将编码后的 SSID / BSSID 组成 JSON 数组字符串；出错时返回 "[]"。
 */
public class WifiScanner {

    public static String getWifiScanJson(Context context){
        JSONArray jArr = new JSONArray();
        if (context == null) {
            return jArr.toString();
        }

        String value = null;
        try{
            // A null manager makes getClass throw, and the outer catch then produces "[]".
            WifiManager localWifiManager = (WifiManager)context.getSystemService("wifi");
            Class localClass =  localWifiManager.getClass();

            String methodName = new String(AndroidUtils.hexToBytes(""));
            // getDeclaredMethod finds only methods declared on the runtime class itself, not
            // inherited ones. It throws NoSuchMethodException rather than returning null.
            Method localMethod = localClass.getDeclaredMethod(methodName);
            List localList = null;
            if (localMethod != null) {
                localList =(List) localMethod.invoke(localWifiManager);
            }
            if (localList == null || localList.size() <= 0) {
                return jArr.toString();
            }

            // The sort order decides which ten entries are kept.
            Collections.sort(localList, new ScanResultComparator());
            for(int index=0; index < localList.size() && index < 10; index ++){
                JSONObject item = new JSONObject();
                // A JSONException skips only that entry. Any other error leaves the loop for the
                // outer catch, which discards the entries already built.
                try {
                    String ssid = ((ScanResult)localList.get(index)).SSID;
                    String encodedSsid = SsidEncoder.encode(ssid);
                    item.put("ss", encodedSsid);
                    String bssid = ((ScanResult)localList.get(index)).BSSID;
                    String encodedBssid = SsidEncoder.encode(bssid);
                    item.put("", encodedBssid);
                    jArr.put(item);
                } catch (JSONException e){
                    continue;
                }
            }
            value = jArr.toString();
        } catch (Throwable e){
        }
        // value is set only after the loop finishes, so a failure returns "[]" rather than a
        // partial array.
        return (value != null) ? value.trim() : "[]";
    }
}
