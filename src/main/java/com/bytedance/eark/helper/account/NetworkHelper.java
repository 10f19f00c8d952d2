/*
 * Sends GET and multipart POST requests through an INetworkApi obtained from RetrofitUtils.i for
 * the root part of the URL. Each method first passes the URL to m.d and g_2.j and returns null
 * when m.d is true or the split pair is null. The path and the queryParams map are then handed to
 * the API call. postFile and postMultiPart funnel into postMultiPartFull, which adds header and
 * extra part entries before calling T().a() on the request. Exceptions from the network call
 * propagate to the caller.
 */
package com.bytedance.eark.helper.account;

import android.util.Pair;

import com.bytedance.common.utility.m;
import com.bytedance.eark.helper.App;
import com.bytedance.frameworks.baselib.network.a.e_2;
import com.bytedance.frameworks.baselib.network.http.util.g_2;
import com.bytedance.retrofit2.c0.f_2;
import com.bytedance.retrofit2.c0.h;
import com.bytedance.retrofit2.c0.i;
import com.bytedance.retrofit2.v;
import com.bytedance.retrofit2.z.b;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NetworkHelper {

    /**
     * Unlike postMultiPartFull, this returns "" rather than null when no INetworkApi is available
     * or the response is null. It always sends an empty header list.
     */
    public static String get(final int flags, final String url) throws Exception {
        if (m.d(url)) {
            return null;
        }
        LinkedHashMap<String, String> queryParams = new LinkedHashMap<>();
        Pair<String, String> urlAndPath = g_2.j(url, queryParams);
        if (urlAndPath == null) {
            return null;
        }
        String rootUrl = urlAndPath.first;
        String uri = urlAndPath.second;
        INetworkApi iNetworkApi = RetrofitUtils.i(rootUrl, INetworkApi.class);
        LinkedList<b> headerList = new LinkedList<>();
        v<String> response = iNetworkApi != null ? iNetworkApi.doGet(true, flags, uri, queryParams, headerList, App.sApp).T() : null;
        return response != null ? response.a() : "";
    }

    @Deprecated
    public static String postMultiPart(final int flags, final String url, final Map<String, h> mParts) throws Exception {
        return postMultiPartFull(flags, url, mParts, null);
    }

    /**
     * Legacy headers become b entries in headerList. Entries that e_2.u leaves in headerMap are
     * written into the caller's mParts, so mParts must be mutable and changes after the call.
     */
    @Deprecated
    public static String postMultiPartFull(final int flags, final String url, final Map<String, h> mParts, com.bytedance.ttnet.i.d_2[] listener,
                                           final com.ss.android.http.legacy.Header... headers) throws Exception {
        if (m.d(url)) {
            return null;
        }
        LinkedHashMap<String, String> queryParams = new LinkedHashMap<>();
        Pair<String, String> urlAndPath = g_2.j(url, queryParams);
        String rootUrl;
        String uri;

        if (urlAndPath == null) {
            return null;
        } else {
            rootUrl = urlAndPath.first;
            uri = urlAndPath.second;
        }
        INetworkApi iNetworkApi = RetrofitUtils.i(rootUrl, INetworkApi.class);
        List<b> headerList = new LinkedList<>();
        if (headers != null && headers.length != 0) {
            for (com.ss.android.http.legacy.Header headerExt : headers) {
                headerList.add(new b(headerExt.getName(), headerExt.getValue()));
            }
        }
        Map<String, String> headerMap = new LinkedHashMap<>();
        e_2.u(headerMap, true);
        if (!headerMap.isEmpty()) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                // These puts come after the caller's parts, so a key already present in mParts is
                // overwritten here.
                mParts.put(entry.getKey(), new i(entry.getValue()));
            }
        }
        String result = null;
        if (iNetworkApi != null) {
            com.bytedance.retrofit2.b<String> call = iNetworkApi.postMultiPart(flags, uri, queryParams, mParts, headerList);
            // When the caller supplies a non-empty array, its first slot is replaced by a new
            // empty d_2 subclass.
            if (listener != null && listener.length > 0) {
                listener[0] = new com.bytedance.ttnet.i.d_2() {
                };
            }
            // The result is taken from the call synchronously in this thread. With no INetworkApi,
            // null is returned.
            result = (call.T()).a();
        }
        return result;
    }

    @Deprecated
    public static String postFile(final int flags, final String url, final String fileTag,
                                  final String postPath, final Map<String, String> rawParam,
                                  com.bytedance.ttnet.i.d_2[] listener) throws Exception {
        if (m.d(url)) {
            return null;
        }
        Map<String, h> mParts = new LinkedHashMap<>();
        if (rawParam != null && !rawParam.isEmpty()) {
            for (Map.Entry<String, String> entry : rawParam.entrySet()) {
                mParts.put(entry.getKey(), new i(entry.getValue()));
            }
        }
        // The file part is put after rawParam, so a rawParam entry with the same key as fileTag is
        // replaced by the f_2 built from postPath.
        mParts.put(fileTag, new f_2(null, new File(postPath)));
        return postMultiPartFull(flags, url, mParts, listener);
    }
}
