/*
 * Bridges a Flutter method channel to the native RPC HTTP client. onMethodCall dispatches by
 * method name, configure initializes RpcService from a Dart-side map, and handleOperation turns a
 * method description plus request data into an RpcRequest that sendRequest issues through
 * HttpCalls. Replies go back through result.success as a map under the key "result" holding a
 * "status_code", and failures take this path too, so the Dart side checks the code instead of
 * catching platform errors. Requests depend on configure having run first, because setRequestBody
 * reads RpcService.getConfig() and handleOperation writes to RpcService's filter.
 */
package com.bytedance.flutter.rpc;

import android.app.Application;
import android.content.Context;

import com.bytedance.rpc.Attachments;
import com.bytedance.rpc.RpcException;
import com.bytedance.rpc.RpcFilter;
import com.bytedance.rpc.RpcRequest;
import com.bytedance.rpc.RpcService;
import com.bytedance.rpc.callback.RpcCallback;
import com.bytedance.rpc.http.HttpCalls;
import com.bytedance.rpc.internal.RpcUtils;
import com.bytedance.rpc.serialize.SerializeType;
import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

public class FlutterRpcPlugin implements MethodChannel.MethodCallHandler {

    /**
     * Shared by all instances; it is used only to turn Map request data into JSON bytes for
     * non-GET calls.
     */
    private static final Gson gson = new Gson();
    Application application;

    private FlutterRpcPlugin(Context context) {
        // Stored as the Application context so that RpcService.init receives the process-wide
        // context.
        application = (Application) context.getApplicationContext();
    }

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // The Dart side must open a channel with this exact name, or its calls never reach this
        // handler.
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "plugins.flutter.io/bdt.rpc");
        channel.setMethodCallHandler(new FlutterRpcPlugin(registrar.context()));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "startWithConfig":
                // startWithConfig and setCityName both answer with a map of the form {"result":
                // {"status_code": n}}.
                result.success(buildStatusResult(configure((Map<String, Object>) call.argument("configuration_struct"))));
                break;
            case "setCityName":
                result.success(buildStatusResult(resolveCityCode((String) call.argument("city_name"))));
                break;
            case "executeMethod":
                // handleOperation owns the reply here: it calls result.success itself, either
                // directly or later from the RPC callback.
                handleOperation((Map<String, Object>) call.argument("method_struct"), call.argument("request_data"), result);
                break;
            case "clearCache":
                // Both cache calls answer 0 without touching any cache.
                result.success(0);
                break;
            case "getDiskCacheSize":
                result.success(0);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * 获取城市代码，不一定要有实现
     */
    private int resolveCityCode(String cityName) {
        // Always 0, so setCityName always reports status_code 0.
        int cityCode = 0;
        return cityCode;
    }

    /**
     * 修改服务端
     */
    private int configure(Map<String, Object> configurationStruct) {
        // A repeated startWithConfig is ignored but still reports 0, and the first configuration
        // stays in effect.
        if (RpcService.isInitialized()) {
            return 0;
        }
        // -1 marks a missing configuration map. A map without base_url still initializes, passing
        // null to setBaseUrl.
        if (configurationStruct == null) return -1;
        String baseUrl = (String) configurationStruct.get("base_url");
        // Gzip defaults to on. Only an actual Boolean false turns it off, so the string "false"
        // leaves it enabled.
        boolean useGzip = true;
        Object useGzipObj = configurationStruct.get("request_gzip");
        if (useGzipObj instanceof Boolean) {
            useGzip = (boolean) useGzipObj;
        }
        Attachments.Builder builder = RpcService.newConfigBuilder();
        builder.setBaseUrl(baseUrl);
        builder.setRequestGzip(useGzip);
        RpcService.init(application, builder.build());
        return 0;
    }

    private Object buildStatusResult(int code) {
        Map<String, Object> resultMap = new HashMap<>(4);
        resultMap.put("status_code", code);

        Map<String, Object> result = new HashMap<>(4);
        result.put("result", resultMap);
        return result;
    }

    private void handleOperation(Map<String, Object> methodStruct, Object requestData, MethodChannel.Result result) {
        try {
            // The first token of operation_type loses its first character to become the HTTP
            // method, and the second token is the path. For example, "xGET /v1/list" gives
            // httpMethod "GET" and url "/v1/list".
            String operationType = (String) methodStruct.get("operation_type");
            String[] operations = operationType.split(" ");
            // Any other token count, such as a missing path or a space inside the path, is
            // answered with invalidOperationType and nothing is sent.
            if (operations.length != 2) {
                result.success(buildResponseMap(null, null, null,
                        RpcException.fromNew(ErrorCode.invalidOperationType, "invalid operation type!").build()));
                return;
            }
            String httpMethod = operations[0].substring(1);
            String url = operations[1];

            // If either key is missing, these unboxing casts throw, and the catch below turns that
            // into an error reply.
            int reqFormat = (int) methodStruct.get("req_serializer_type");
            boolean needCommonParams = (boolean) methodStruct.get("need_common_params");
            Map<String, String> headerFields = (Map<String, String>) methodStruct.get("header_fields");


            RpcRequest request = new RpcRequest();
            request.setHeaders(headerFields);
            // Raw bytes become the body as they are. A Map becomes query parameters for GET or a
            // JSON body for other methods. Any other type, including null, sends no body.
            if (requestData instanceof byte[]) {
                setRequestBody((byte[]) requestData, reqFormat, request);
            } else if (requestData instanceof Map) {
                if ("GET".equals(httpMethod)) {
                    Map<Object, Object> map = (Map<Object, Object>) requestData;
                    for (Map.Entry<Object, Object> objectObjectEntry : map.entrySet()) {
                        String k = (String) objectObjectEntry.getKey();
                        // A null map value throws here and ends in the error reply.
                        String v = objectObjectEntry.getValue().toString();
                        request.addQueryParameter(k, v);
                    }
                } else {
                    byte[] bytes = gson.toJson(requestData).getBytes("UTF-8");
                    setRequestBody(bytes, reqFormat, request);
                }
            }

            // needCommonParams and Accept are set on RpcService's filter, not on request.
            RpcFilter filter = RpcService.getFilter();
            filter.setNeedCommonParams(needCommonParams);

            // An Accept header supplied by the caller takes precedence. Otherwise Accept matches
            // the request content type, which is JSON for unknown formats.
            if (headerFields != null && headerFields.get("Accept") != null) {
                String accept = headerFields.get("Accept");
                filter.addHeader("Accept", accept);
            } else {
                filter.addHeader("Accept", contentTypeOf(reqFormat));
            }
            // 拼接 url_host 与路径
            String urlHost = (String) methodStruct.get("url_host");
            // The join keeps exactly one slash between host and path: "h/" + "/p" and "h" + "p"
            // both give "h/p". An empty or absent url_host leaves the path unchanged.
            if (urlHost instanceof String && urlHost.length() != 0) {
                if (urlHost.endsWith("/") && url.startsWith("/")) {
                    url = urlHost + url.substring(1);
                } else if (urlHost.endsWith("/") || url.startsWith("/")) {
                    url = urlHost + url;
                } else {
                    url = urlHost + "/" + url;
                }
            }

            sendRequest(httpMethod, url, request, result);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure before sending, such as a bad cast or an encoding error, is reported as
            // an ordinary success reply that carries the exception's code.
            result.success(buildResponseMap(null, null, null, RpcException.from(e).build()));
        }
    }


    /**
     * Integer codes reported to Dart. invalidOperationType marks a malformed operation_type or an
     * unsupported HTTP method.
     */
    class ErrorCode {
        public static final int unknown = 0;
        public static final int unInit = 1;
        public static final int serverBusy = 2;
        public static final int invalidOperationType = 3;
        public static final int dynamicPathWithErrorParam = 4;
        public static final int invalidJsonData = 5;
        public static final int invalidPbData = 6;
        public static final int deserializerFailed = 7;
        public static final int cannotDeserialize = 8;
        public static final int cannotFindReturnType = 9;
    }


    private void setRequestBody(byte[] bytes, int reqFormat, RpcRequest request) throws Exception {
        // Gzip follows the global config set in configure, not a per-call flag, and the
        // Content-Encoding header tells the server the body is compressed.
        if (RpcService.getConfig().isRequestGzip()) {
            request.addHeader("Content-Encoding", "gzip");
            bytes = RpcUtils.gzip(bytes);
            request.setBody(bytes, contentTypeOf(reqFormat));
        } else {
            request.setBody(bytes, contentTypeOf(reqFormat));
        }
    }

    /**
     * Maps the Dart serializer index to a content type: 1 is JSON, 2 is form, 3 is protobuf and 4
     * is Thrift. Both 0 and any unlisted value fall back to JSON.
     */
    private String contentTypeOf(int reqFormat) {
        switch (reqFormat) {
            case 1:
                return SerializeType.JSON.getContentType();
            case 2:
                return SerializeType.FORM.getContentType();
            case 3:
                return SerializeType.PB.getContentType();
            case 4:
                return SerializeType.THRIFT.getContentType();
            case 0:
                break;
        }
        return SerializeType.JSON.getContentType();
    }

    /**
     * 发起rpc请求
     */
    private void sendRequest(final String method, final String url, RpcRequest request, final MethodChannel.Result result) {
        // The callback captures method and url so that every reply echoes them back to Dart.
        RpcCallback<byte[]> callback = new RpcCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                try {
                    result.success(buildResponseMap(data, method, url, null));
                } catch (Exception e) {
                    e.printStackTrace();
                    result.success(buildResponseMap(null, method, url, RpcException.from(e).build()));
                }
            }

            @Override
            public void onFailure(RpcException exception) {
                result.success(buildResponseMap(null, method, url, exception));
            }
        };

        // Only POST, GET and FORM are dispatched. Any other method fails at once through the same
        // callback, so Dart sees the same reply shape.
        switch (method) {
            case "POST":
                HttpCalls.post(url, request, callback);
                break;
            case "GET":
                HttpCalls.get(url, request, callback);
                break;
            case "FORM":
                HttpCalls.form(url, request, callback);
                break;
            default:
                callback.onFailure(RpcException.fromNew(ErrorCode.invalidOperationType, "invalid operation type!").build());
                break;
        }
    }

    private Map<String, ?> buildResponseMap(byte[] data, String method, String url, RpcException e) {

        Map<String, Object> resultMap = new HashMap<>(16);
        // status_code starts at 0 and is replaced by e.getCode() when e is non-null. raw_data is
        // null on every error path.
        resultMap.put("status_code", 0);
        resultMap.put("raw_data", data);
        resultMap.put("http_method", method);
        resultMap.put("url", url);
        if (e != null) {
            resultMap.put("status_code", e.getCode());
            resultMap.put("error", buildErrorMap(e));
        }

        Map<String, Object> result = new HashMap<>(4);
        result.put("result", resultMap);
        return result;
    }

    private Map<String, ?> buildErrorMap(RpcException e) {
        Map<String, Object> map = new HashMap<>(4);
        // The nested error code is always serverBusy, whatever the exception, while the top-level
        // status_code carries e.getCode().
        map.put("code", ErrorCode.serverBusy);
        e.getLastCause();
        map.put("message", e.getMessage());
        return map;
    }

}
