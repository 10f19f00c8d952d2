package app.deviceinfo;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccessibilityServicesReader extends ModuleRegistry.Handler {

    @Override
    public Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
        Context context = ContextHolder.getInstance().getContext();
        JSONArray array = new JSONArray();
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (manager != null) {
            List result = null;
            Class cls = manager.getClass();

            try {
                Method method = cls.getDeclaredMethod((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
                if (method != null) {
                    result = (List<AccessibilityServiceInfo>) method.invoke(manager);
                }
            } catch (Throwable th) {
                result = null;
            }

            if (result != null && result.size() != 0) {
                Iterator iterator = result.iterator();

                while(iterator.hasNext()) {
                    AccessibilityServiceInfo accessibilityServiceInfo = (AccessibilityServiceInfo) iterator.next();
                    JSONObject obj = new JSONObject();

                    try {
                        JSONObject jsonObject = obj.put((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), accessibilityServiceInfo.eventTypes);
                        jsonObject.put((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), accessibilityServiceInfo.getId());
                        array.put(jsonObject);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        return array.toString();
    }
}
