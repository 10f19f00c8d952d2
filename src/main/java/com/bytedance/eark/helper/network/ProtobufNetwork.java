/*
 * Handles network requests that arrive as NetworkRequest objects: a() sends one HTTP call with a
 * raw byte body, c() posts a multipart form, e() downloads a URL into the app's files directory,
 * d() resolves a local path there, and b() returns common parameters. Every method answers through
 * the request's common field, mostly via sendReply, which adds code 0 on success or -1 plus errMsg
 * on failure. HTTP results from a() and c() go through the shared sendResponse and sendError, and
 * d() and e() first check their paths with isWithinFilesDir.
 */
package com.bytedance.eark.helper.network;

import android.content.Context;

import com.valneren.flutter.networkprotocol.b;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.a0.e0;
import com.bytedance.retrofit2.a0.j;
import com.bytedance.retrofit2.a0.l;
import com.bytedance.retrofit2.a0.o;
import com.bytedance.retrofit2.a0.p;
import com.bytedance.retrofit2.a0.s;
import com.bytedance.retrofit2.a0.z;
import com.bytedance.retrofit2.c0.e_2;
import com.bytedance.retrofit2.c0.g_2;
import com.bytedance.retrofit2.c0.h;
import com.bytedance.retrofit2.c0.i;
import com.bytedance.retrofit2.f_2;
import com.bytedance.retrofit2.v;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProtobufNetwork implements b {

    private Context context;
    /**
     * Read once in the constructor, so every containment check in d() and e() compares against the
     * same root directory.
     */
    private File filesDir;

    public ProtobufNetwork(Context context) {
        this.context = context;
        this.filesDir = context.getFilesDir();
    }

    /**
     * a() calls executeNetwork and c() calls postMultiPart, each with a callback object whose
     * onResponse and onFailure lead to sendResponse and sendError.
     */
    public interface ITTNetApi {

        @j(method = "{CUSTOM}")
        com.bytedance.retrofit2.b<g_2> doRequest(@o("CUSTOM") String method,
                         @e0 String url,
                         @l List<com.bytedance.retrofit2.z.b> header,
                         @com.bytedance.retrofit2.a0.b h body);

        @j(method = "{CUSTOM}")
        com.bytedance.retrofit2.b<g_2> executeNetwork(@o("CUSTOM") String method,
                              @e0 String url,
                              @l List<com.bytedance.retrofit2.z.b> header,
                              @com.bytedance.retrofit2.a0.b h body);

        @p
        @s
        com.bytedance.retrofit2.b<g_2> postMultiPart(@e0 String url,
                             @z Map<String, String> header,
                             @l List<com.bytedance.retrofit2.z.b> formParam,
                             @com.bytedance.retrofit2.a0.v Map<String, h> partMap);
    }

    /**
     * The caller's map is changed in place, so keys such as status_code, headers or body travel in
     * the same reply as code. For example, a failure from sendError becomes {status_code: 404,
     * error_message: msg, code: -1, errMsg: msg}.
     */
    private void sendReply(com.valneren.flutter.commonprotocol.CommonParams callback, Map map, boolean success, String errMsg) {
        if (success) {
            map.put("code", 0);
            callback.a(map);
        } else {
            map.put("code", -1);
            map.put("errMsg", errMsg);
            callback.a(map);
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the comparison, so a request
     * for "cdn/../../x" is resolved first and then rejected if it lands outside. An IOException
     * during resolution counts as outside.
     */
    private boolean isWithinFilesDir(File file) {
        try {
            String base = filesDir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator stops a sibling directory from matching by prefix. For
            // example, with base /data/app/files, the target /data/app/files2/a does not start
            // with "/data/app/files/" and is rejected.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Status 600 is reported whenever the throwable is not an HttpResponseException, including
     * when it is null.
     */
    private void sendError(Throwable throwable, com.valneren.flutter.commonprotocol.CommonParams callback) {
        int code = 600;
        if (throwable instanceof HttpResponseException) {
            code = ((HttpResponseException) throwable).getStatusCode();
        }
        Map map = new HashMap();
        map.put("status_code", code);
        // "Unknown error" is used only for a null throwable; a non-null throwable whose localized
        // message is null passes that null into both error_message and errMsg.
        String msg = throwable != null ? throwable.getLocalizedMessage() : "Unknown error";
        map.put("error_message", msg);
        sendReply(callback, map, false, msg);
    }

    /**
     * Every response that reaches onResponse is reported with code 0, whatever its status. A 500
     * arrives as {status_code: 500, code: 0, ...}, so callers must inspect status_code themselves.
     */
    private void sendResponse(v<g_2> response, com.valneren.flutter.commonprotocol.CommonParams callback) {
        Map resp = new HashMap();
        resp.put("status_code", response.b());
        if (response.d() != null) {
            Map header = new HashMap();
            // Headers are flattened into a map, so when the same name appears twice, the later
            // value overwrites the earlier one.
            for (com.bytedance.retrofit2.z.b h : response.d()) {
                header.put(h.a(), h.b());
            }
            resp.put("headers", header);
        }
        // The body key is added only when the response body is an e_2 instance; other body types
        // produce a reply without body.
        if (response.a() != null) {
            if (response.a() instanceof e_2) {
                resp.put("body", ((e_2) response.a()).e());
            }
        }
        sendReply(callback, resp, true, "");
    }

    @Override
    public void a(com.valneren.flutter.networkprotocol.NetworkRequest request) {
        String method = request.method;
        String url = request.url;
        Map<String, String> headers = request.headers;
        byte[] body = request.body;

        LinkedList<com.bytedance.retrofit2.z.b> header = null;
        String contentType = null;
        if (headers != null) {
            header = new LinkedList();
            // The Content-Type header is matched case-insensitively, and if several keys match,
            // the last one iterated wins.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                header.add(new com.bytedance.retrofit2.z.b(entry.getKey(), entry.getValue()));
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    contentType = entry.getValue();
                }
            }
        }

        // A protobuf content type on a method other than "GET" with no body gets an empty byte
        // body of that type. The comparison is case-sensitive, so a method of "get" also gets one.
        // With a GET and no body, typedBody stays null.
        e_2 typedBody = null;
        if (contentType != null && contentType.contains("protobuf") && !"GET".equals(method)) {
            typedBody = new e_2(contentType, new byte[0]);
        }

        if (body != null) {
            // Any supplied body replaces the empty placeholder, and it carries contentType even
            // when contentType is null. For example, POST with body {1,2} and no Content-Type
            // header gives e_2(null, {1,2}).
            typedBody = new e_2(contentType, body);
        }

        // The request's own method and url are passed per call. Both outcomes report to
        // request.common: failures with code -1 through sendError, responses with code 0 through
        // sendResponse.
        RetrofitUtils.i("https://gateway.example", ITTNetApi.class)
                .executeNetwork(method, url, header, typedBody)
                .V(new com.bytedance.retrofit2.e_2<g_2>() {
                    @Override
                    public void onFailure(com.bytedance.retrofit2.b<g_2> call, Throwable t) {
                        sendError(t, request.common);
                    }

                    @Override
                    public void onResponse(com.bytedance.retrofit2.b<g_2> call, v<g_2> response) {
                        sendResponse(response, request.common);
                    }
                });
    }

    @Override
    public void b(com.valneren.flutter.networkprotocol.NetworkRequest request) {
        // Only request.common is read; the reply is a fresh map filled by NetUtil.putCommonParams,
        // plus code 0.
        HashMap params = new HashMap();
        NetUtil.putCommonParams(params, false);
        sendReply(request.common, params, true, "");
    }

    @Override
    public void c(com.valneren.flutter.networkprotocol.NetworkRequest request) {
        com.valneren.flutter.commonprotocol.CommonParams callback = request.common;
        String url = request.url;
        Map<String, String> headers = request.headers;
        Map<String, String> queryParams = request.queryParams;
        List<Map<String, String>> multiParts = request.multiParts;
        List<Map<String, Object>> records = request.records;
        List<Map<String, String>> entries = request.entries;

        // Unlike a(), no Content-Type lookup is done here, because every part carries its own
        // type.
        LinkedList<com.bytedance.retrofit2.z.b> header = null;
        if (headers != null) {
            header = new LinkedList();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                header.add(new com.bytedance.retrofit2.z.b(entry.getKey(), entry.getValue()));
            }
        }

        // A new service instance is built on every c() call through g() and e(), not through
        // RetrofitUtils.i as in a().
        ITTNetApi api = RetrofitUtils
                .g("https://gateway.example", null, new f_2.a() {
                })
                .e(ITTNetApi.class);

        // All three part sources share one map keyed by part name, filled in order: multiParts,
        // then records, then entries. A later source with the same key replaces an earlier one; if
        // a multiPart and a record are both keyed "avatar", only the record is sent.
        Map<String, h> formParam = new HashMap<>();
        if (multiParts != null) {
            for (Map<String, String> multiPart : multiParts) {
                // Each multiPart map supplies the part name under "key" and its string content
                // under "data".
                formParam.put(multiPart.get("key"), new i(multiPart.get("data")));
            }
        }
        if (records != null) {
            for (Map<String, Object> record : records) {
                // mimeType and fileName must be Strings and data a byte[]; any other type throws
                // ClassCastException here, before any request is made.
                e_2 typedByte = new e_2(
                        (String) record.get("mimeType"),
                        (byte[])record.get("data"),
                        (String) record.get("fileName")
                );
                formParam.put((String) record.get("key"), typedByte);
            }
        }
        if (entries != null) {
            for (Map<String, String> entry : entries) {
                // For entries, "data" holds a file path, which is wrapped as a File together with
                // the entry's mime type.
                com.bytedance.retrofit2.c0.f_2 file = new com.bytedance.retrofit2.c0.f_2(
                        entry.get("mimeType"),
                        new File(entry.get("data"))
                );
                formParam.put(entry.get("key"), file);
            }
        }

        // Arguments fill the interface by position: queryParams goes into the Map<String, String>
        // parameter, the header list into the List parameter, and formParam into the part map.
        api.postMultiPart(url, queryParams, header, formParam)
                .V(new com.bytedance.retrofit2.e_2<g_2>() {
                    @Override
                    public void onFailure(com.bytedance.retrofit2.b<g_2> call, Throwable t) {
                        sendError(t, callback);
                    }

                    @Override
                    public void onResponse(com.bytedance.retrofit2.b<g_2> call, v<g_2> response) {
                        sendResponse(response, callback);
                    }
                });
    }

    @Override
    public void d(com.valneren.flutter.networkprotocol.NetworkRequest request) {
        String path = request.path;
        String host = request.host;
        host = host == null ? "" : host;

        Map reply = new HashMap();
        reply.put("code", 0);
        // A null host becomes "", so host "cdn" with path "a/b.bin" gives <files>/cdn/a/b.bin,
        // while an empty host gives <files>//a/b.bin. A null path is concatenated as the text
        // "null".
        File file = new File(filesDir, host + File.separator + path);
        if (!isWithinFilesDir(file)) {
            // The rejection uses a fresh map, so the reply prepared with code 0 is dropped, and
            // the caller sees only code -1 and errMsg.
            sendReply(request.common, new HashMap(), false, "invalid file path");
            return;
        }
        // Nothing is created or checked for existence; only the resolved absolute path is
        // returned.
        reply.put("filePath", file.getAbsolutePath());
        sendReply(request.common, reply, true, "");
    }

    @Override
    public void e(com.valneren.flutter.networkprotocol.NetworkRequest request) {
        com.valneren.flutter.commonprotocol.CommonParams callback = request.common;
        String url = request.url;
        String path = request.path;
        String host = request.host;
        host = host == null ? "" : host;
        Map<String, String> headers = request.headers;

        // Headers are converted to the downloader's HttpHeader type; with no headers the list
        // stays null.
        List<HttpHeader> header = null;
        if (headers != null) {
            header = new LinkedList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                header.add(new HttpHeader(entry.getKey(), entry.getValue()));
            }
        }

        Map result = new HashMap();
        // path1 is the target directory. Both it and, when path is given, path1/path must resolve
        // inside filesDir. A null path skips the second check.
        File path1 = new File(filesDir, host);
        if (!isWithinFilesDir(path1) || (path != null && !isWithinFilesDir(new File(path1, path)))) {
            // The error is built inline, in the same shape that sendReply produces for a failure.
            result.put("code", -1);
            result.put("errMsg", "invalid file path");
            callback.a(result);
            return;
        }
        // The builder for this context receives url, path, the absolute directory and the header
        // list, and the listener is attached before f() is called.
        com.ss.android.socialbase.downloader.model.b downloadInfo =
                com.ss.android.socialbase.downloader.downloader.g_2.n(context);
        downloadInfo.f0(url);
        downloadInfo.H(path);
        downloadInfo.W(path1.getAbsolutePath());
        downloadInfo.i(header);
        // One result map is shared by both callbacks. A failure adds code -1 and errMsg, falling
        // back to "unknown error" for a null exception.
        downloadInfo.B(new com.ss.android.socialbase.downloader.b.b() {
            @Override
            public void onFailed(DownloadInfo downloadInfo, BaseException e) {
                super.onFailed(downloadInfo, e);
                result.put("code", -1);
                result.put("errMsg", e != null ? e.getErrorMessage() : "unknown error");
                callback.a(result);
            }

            @Override
            public void onSuccessed(DownloadInfo downloadInfo) {
                super.onSuccessed(downloadInfo);
                // On success the reply carries the value of j0() from the finished DownloadInfo
                // under tempFilePath.
                result.put("tempFilePath", downloadInfo.j0());
                result.put("code", 0);
                callback.a(result);
            }
        });
        downloadInfo.f();
    }
}
