package app.deviceinfo;

import com.bytedance.frameworks.baselib.network.a.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NetworkSecurityFactorProvider extends InterceptorModule {

    private long startTime;

    @Override
    protected Object startInterceptor(long startTime) {
        this.startTime = startTime;
        e_2.a callback = new e_2.a() {
            @Override
            public Map<String, String> onCallToAddSecurityFactor(String url, Map<String, List<String>> headers) {
                Map<String, String> emptyResult = new HashMap<>();
                if (url != null) {

                    String lowerUrl = url.toLowerCase();

                    if (headers == null) {
                        return emptyResult;
                    }
                    if (!lowerUrl.contains((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{})) && !lowerUrl.contains((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{})) && !lowerUrl.contains((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}))) {
                        throw new RuntimeException((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
                    } else {

                        FailureTracker.getInstance().recordFailure();

                        // Header names and their first values, as alternating pairs
                        ArrayList<String> arr = new ArrayList<>();
                        Iterator<Map.Entry<String, List<String>>> it = headers.entrySet().iterator();
                        String key = null;
                        while (it.hasNext()) {
                            Map.Entry<String, List<String>> kv = it.next();
                            key = kv.getKey();
                            String value = null;
                            if (kv.getValue() != null && kv.getValue().size() > 0) {
                                value = kv.getValue().get(0);
                            }
                            if (key != null && value != null) {
                                arr.add(key);
                                arr.add(value);
                            }
                        }

                        String[] result = null;

                        if (lowerUrl.startsWith((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}))) {
                            String[] params = arr.toArray(new String[0]);
                            result = (String[]) ModuleRegistry.invoke(50331649, 0, NetworkSecurityFactorProvider.this.startTime, url, params);
                        } else if (lowerUrl.startsWith((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}))) {
                            arr.add((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
                            arr.add(url);
                            String[] params = arr.toArray(new String[0]);
                            result = (String[]) ModuleRegistry.invoke(100663297, 0, NetworkSecurityFactorProvider.this.startTime, null, params);
                        }

                        if (result != null) {
                            Map<String, String> map = new HashMap<>();

                            for (int i = 0; i < result.length; i += 2) {
                                map.put(result[i], result[i + 1]);
                            }

                            return map;
                        } else {
                            return emptyResult;
                        }
                    }
                } else {
                    return emptyResult;
                }
            }
        };

        synchronized (this) {
            e_2.v(callback);
        }

        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        ModuleRegistry.invokeWithLong(50331650, this.startTime);
        Decoder.decode(100663298, 0, this.startTime, null, null);
        this.startTime = -1L;
        super.finalize();
    }

}
