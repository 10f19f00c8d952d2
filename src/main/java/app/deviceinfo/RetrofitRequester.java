/*
 * Performs GET, POST and download through a retrofit service. request builds a header list from
 * pkg and sign, obtains a service for the URL and picks p1 (with a body) or p2 (without one). It
 * then runs the call, records a response header and status in a RequestTrace, and copies the body
 * to a file or a byte array. The three public methods differ only in the arguments they pass.
 * Streams are closed and the call is cancelled in finally on every path.
 */
package app.deviceinfo;

import com.bytedance.mobsec.matrix.utils.m.TN;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求执行策略：使用 retrofit 实现 GET / POST（附请求体）/ 下载；
 * 执行前把 sign 与 pkg 放入请求头。
 *
 * readBuffer 非空时把响应流写入该本地文件并返回 null body，否则把响应体
 * 转为 byte[] 经返回值交给上层。无论成功失败均关闭流并取消请求。
 */
public final class RetrofitRequester extends RequestHandler {

    /**
     * Case-insensitive linear search for one fixed header name that skips null entries. Returns
     * the first match's value, or null for a null list, an empty list or no match.
     */
    private String findHeaderValue(List<com.bytedance.retrofit2.z.b> headers){
        if(headers != null && headers.size() > 0) {
            for (com.bytedance.retrofit2.z.b header : headers) {
                if (header != null && ((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{})).equalsIgnoreCase(header.a())) {
                    return header.b();
                }
            }
        }
        return null;
    }

    /**
     * @param url          目标地址
     * @param requestBytes 请求体（仅 post 使用；下载时传 null）
     * @param pkg          拼入请求头的参数
     * @param sign         额外请求头
     * @param readBuffer       非空时响应流写入该文件并返回 null body
     * @param enableReadBuffer true 走 POST；false 走 GET
     * @return Object[] { String code, byte[] body }
     */
    private Object[] request(String url, byte[] requestBytes, String pkg, String sign, String readBuffer, boolean enableReadBuffer) {
        // A fresh trace per request. finish is reached only on failure, and it can run without
        // start if header building or service lookup threw.
        RequestTrace trace = new RequestTrace();
        com.bytedance.retrofit2.b<com.bytedance.retrofit2.c0.g_2> call = null;
        com.bytedance.retrofit2.v response = null;
        InputStream in = null;
        OutputStream os = null;
        // Stays -1 until a response arrives, so trace.finish receives -1 for failures before that
        // point.
        int code = -1;
        byte[] body = null;
        try {

            List<com.bytedance.retrofit2.z.b> headers = new ArrayList<>();
            // pkg is appended as is, so a null pkg (the download path) becomes the text "null" in
            // this header value.
            String headerValue = new StringBuilder().append((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{})).append(pkg).toString();
            headers.add(new com.bytedance.retrofit2.z.b((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), headerValue));
            headers.add(new com.bytedance.retrofit2.z.b((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{})));
            headers.add(new com.bytedance.retrofit2.z.b((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{})));
            headers.add(new com.bytedance.retrofit2.z.b((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{})));
            // The sign header is added only when sign has non-whitespace content; otherwise only
            // the four fixed headers are sent.
            if (sign != null && sign.trim().length() > 0) {
                headers.add(new com.bytedance.retrofit2.z.b((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), sign));
            }

            TN service =  RetrofitUtils.l(url).e(TN.class);
            // Only the POST path attaches requestBytes, so they are ignored when the flag is
            // false.
            if(enableReadBuffer) {
                call = service.p1(url, headers, new com.bytedance.retrofit2.c0.e_2((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), requestBytes));
            } else {
                call= service.p2(url, headers);
            }
            trace.start(url);
            // Everything below runs only if a response comes back; any throwable goes to catch.
            response = call.T();
            // Unlike the HttpURLConnection requester, any status is accepted and its body copied,
            // so error bodies also reach the caller.
            code = response.b();
            trace.record(findHeaderValue(response.d()), code);

            // A non-null readBuffer is a file path. FileOutputStream creates or truncates that
            // file before any bytes arrive.
            if(readBuffer != null){
                os = new FileOutputStream(readBuffer);
            } else {
                os = new ByteArrayOutputStream();
            }
            in = null;
            in = ((com.bytedance.retrofit2.c0.g_2) response.a()).b();
            byte[] buf = new byte[1024];
            int r = -1;
            // Copies in 1 KB chunks until read returns 0 or -1.
            while((r = in.read(buf, 0, buf.length)) > 0 ){
                os.write(buf, 0, r);
            }
            os.flush();
            // The in-memory path returns the bytes and the file path returns a null body, so
            // callers tell the two apart by what they passed.
            if(os instanceof ByteArrayOutputStream) {
                body = ((ByteArrayOutputStream)os).toByteArray();
            } else {
                body = null;
            }

            return new Object[]{String.valueOf(code), body};
        } catch (Throwable e) {
            String tag = (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{});
            // response is null when the failure came before a response, and the header lookup is
            // skipped then.
            trace.finish(
                    (response != null) ?
                            findHeaderValue(response.d()) :
                            null,
                    code);
            // A transfer that broke after the status came is a failure, not that status.
            code = -1;
            body = null;
        } finally {
            // Runs on every path after the return value is fixed; in and os may still be null if
            // the failure came early.
            com.bytedance.frameworks.baselib.network.http.parser.c.i(in);
            com.bytedance.frameworks.baselib.network.http.parser.c.i(os);
            // Cancels even after a successful read; call is null only when the failure came before
            // it was built.
            if(call != null) {
                call.cancel();
            }
        }
        // Reached only through catch, so it returns {"-1", null}.
        return new Object[]{String.valueOf(code), body};
    }


    @Override
    public Object[] downloadFile(String url, String readBuffer, String headerJson){
        // Download sends a GET with a null pkg and headerJson as the sign header.
        return this.request(url, null, null, headerJson, readBuffer, false);
    }

    @Override
    public Object[] post(String url, byte[] requestBytes, String pkg, String extraHeaders) {
        // The only path that sends requestBytes.
        return this.request(url, requestBytes, pkg, extraHeaders, null, true);
    }

    @Override
    public Object[] get(String url, String pkg, String headerJson) {
        // Plain GET without a body and without a file target.
        return this.request(url, null, pkg, headerJson, null, false);
    }



}
