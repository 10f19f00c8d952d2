/*
 * Performs GET, POST and download over HttpURLConnection. request opens the connection, gives
 * HTTPS connections a lazily built socket factory, sets timeouts and headers, writes the body for
 * POST, then copies the body of a 200 response into a file or a byte array. A RequestTrace is
 * started before sending and receives a response header and status, on success or on failure.
 * Streams are closed and the connection is disconnected in finally. The three public methods only
 * choose the arguments.
 */
package app.deviceinfo;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 请求执行策略：使用平台 HttpURLConnection 完成 GET / POST（附请求体）/ 下载；
 * https 请求在低版本系统上对工厂再包装一层。
 *
 * readBuffer 非空时把响应流写入该本地文件并返回 null body，否则把响应体
 * 转为 byte[] 经返回值交给上层。无论成功失败均关闭流并断开连接。
 */
public final class UrlConnectionRequester extends RequestHandler {
    /**
     * Built on the first HTTPS request and reused by later ones. The lock is on the class, so
     * instances serialize their first creation against each other.
     */
    private SSLSocketFactory sslSocketFactory;

    /**
     * @param url              目标地址
     * @param requestBytes     请求体（仅 post 使用；下载时传 null）
     * @param pkg              拼入请求头的参数
     * @param sign             额外请求头
     * @param readBuffer       非空时响应流写入该文件并返回 null body
     * @param enableReadBuffer true 走 POST（写出请求体）；false 走 GET
     * @return Object[] { String code, byte[] body }
     */
    private Object[] request(String url, byte[] requestBytes, String pkg, String sign, String readBuffer, boolean enableReadBuffer) {
        RequestTrace trace = new RequestTrace();
        int code;
        InputStream in = null;
        OutputStream os= null;

        HttpURLConnection urlConnection = null;
        // Stays -1 until the status line has been read, so early failures report -1 to the trace.
        code = -1;
        byte[] body = null;
        try {
            // A malformed url throws here, and catch then runs with urlConnection still null.
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            if (urlConnection instanceof HttpsURLConnection){
                if (this.sslSocketFactory == null) {
                    synchronized (UrlConnectionRequester.class){
                        if (this.sslSocketFactory == null) {
                            SSLContext sslContext = null;
                            // The protocol name depends on whether the API level is at least 20.
                            // init with three nulls uses the platform's default key managers,
                            // trust managers and random source.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
                                sslContext = SSLContext.getInstance((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
                            } else {
                                sslContext = SSLContext.getInstance((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
                            }
                            sslContext.init(null, null, null);
                            this.sslSocketFactory = sslContext.getSocketFactory();
                        }
                    }
                }
                // 低于 API 20 时使用包装后的工厂
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ?
                                sslSocketFactory : new TlsSocketFactory(sslSocketFactory));
            }
            // Ten seconds to connect and five seconds per read; a timeout throws and ends in catch
            // with a "-1" result.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
            urlConnection.setRequestProperty((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
            urlConnection.setRequestProperty((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));

            urlConnection.setRequestProperty((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
            // pkg goes into a formatted header only when it has non-whitespace content, so
            // downloads, which pass a null pkg, leave it out.
            if (pkg != null && pkg.trim().length() > 0) {
                String headerValue = String.format((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), pkg);
                urlConnection.setRequestProperty((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), headerValue);
            }
            if(sign != null && sign.trim().length() > 0) {
                urlConnection.setRequestProperty((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}), sign);
            }
            trace.start(url);
            // Every request property must be set before this block, because opening the output
            // stream connects.
            if(enableReadBuffer) {
                urlConnection.setRequestMethod((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
                urlConnection.setDoOutput(true);
                // requestBytes must be non-null on this path, since write(null) throws and the
                // request ends in catch.
                os = new DataOutputStream(urlConnection.getOutputStream());
                os.write(requestBytes);
                os.flush();
            }
            // For a GET this call makes the connection and blocks until the status line arrives.
            // It returns -1 if the response is not valid HTTP.
            code = urlConnection.getResponseCode();
            String responseHeader = urlConnection.getHeaderField((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
            trace.record(responseHeader, code);
            // Only a 200 reads the body. Any other status, including other 2xx codes, returns that
            // code with a null body.
            if (code == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(urlConnection.getInputStream());
                // A separate local variable, since os holds only the request body stream.
                OutputStream destOs = null;
                if(readBuffer != null){
                    destOs = new FileOutputStream(readBuffer);
                } else {
                    destOs = new ByteArrayOutputStream();
                }
                // Copies in 256-byte chunks until read returns 0 or -1.
                byte[] buf = new byte[256];
                int r = -1;
                while((r = in.read(buf)) > 0 ){
                    destOs.write(buf, 0, r);
                }
                destOs.flush();
                // The in-memory path returns the bytes and the file path returns a null body.
                if(destOs instanceof ByteArrayOutputStream) {
                    body = ((ByteArrayOutputStream)destOs).toByteArray();
                } else {
                    body = null;
                }
                destOs.close();
            }
            return new Object[]{String.valueOf(code), body};
        } catch (Exception e) {
            String tag = (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{});
            // The status passed here is whatever was read before the failure, or -1 if none; the
            // returned code is reset below regardless.
            trace.finish(
                    (urlConnection != null) ?
                            urlConnection.getHeaderField((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{})) :
                            null,
                    code);
            // A transfer that broke after the status came is a failure, not that status.
            code = -1;
            body = null;
        } finally {
            // in is the buffered response stream and os the request body stream; both helpers
            // accept null.
            closeInputStream(in);
            closeOutputStream(os);
            if(urlConnection != null) {
                try {
                    // A disconnect failure is dropped so that it cannot replace the return value.
                    urlConnection.disconnect();
                } catch (Exception e) {
                    String tag = (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{});
                }
            }
        }

        // Reached only through catch, so it returns {"-1", null}.
        return new Object[]{String.valueOf(code), body};
    }

    @Override
    public Object[] downloadFile(String url, String readBuffer, String headerJson){
        // Download is a GET. pkg is null, so that header is omitted, and headerJson becomes the
        // sign header.
        return this.request(url, null, null, headerJson, readBuffer, false);
    }

    @Override
    public Object[] post(String url, byte[] requestBytes, String pkg, String extraHeaders) {
        // The only path that writes requestBytes.
        return this.request(url, requestBytes, pkg, extraHeaders, null, true);
    }

    @Override
    public Object[] get(String url, String pkg, String headerJson) {
        // Plain GET with no body and no file target.
        return this.request(url, null, pkg, headerJson, null, false);
    }
}
