/*
 * Base class for the two network requesters. call first checks that the app holds every permission
 * in a fixed list. It then routes three opcodes to the abstract post, get and downloadFile,
 * unpacking their arguments from p2 as an Object[], and passes any other opcode to the superclass.
 * Subclasses perform the transfer and share the two stream-closing helpers, which drop
 * IOException.
 */
package app.deviceinfo;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 请求执行策略的基类。
 *
 * 实现类（{@link UrlConnectionRequester} / {@link RetrofitRequester}）
 * 对外只暴露 post / get / downloadFile 三个入口；本基类统一分发，在权限不足时
 * 直接返回 null，不发起请求。
 *
 * 返回约定：(String code, byte[] body)，指定 readBuffer 时 body 为 null（响应写入该文件）。
 */
public abstract class RequestHandler extends ModuleRegistry.Handler {
    @Override
    public Object call(int op, int arg1, long ts, String p1, Object p2) throws Throwable {
        // The list has one element, so the loop below checks a single permission; more entries
        // here would all be required.
        String[] permissions = {(String) Decoder.decode(16777217, 0, 0L, "", new byte[]{})};
        boolean granted;
        // 所需权限全部授予才继续；取 Context 或检查出错时视为未授予
        try {
            Context context = ContextHolder.getInstance().getContext();
            granted = true;
            for (String permission : permissions) {
                // checkPermission returns PackageManager.PERMISSION_GRANTED (0) when the
                // permission is held, so any other value ends the loop with granted set to false.
                if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != 0) {
                    granted = false;
                    break;
                }
            }
        } catch (Throwable e) {
            granted = false;
        }
        // Without permission the result is null rather than a {code, body} pair, so callers must
        // handle null as well as a "-1" code.
        if (!granted) {
            return null;
        }
        switch (op) {
            case 196609:
                //String url, byte[] requestBytes, String pkg, String extraHeaders
                Object[] arr = (Object[]) p2;
                return post(p1, (byte[]) arr[0], (String) arr[1], (String) arr[2]);
            case 196610:
                //String url, String pkg, String headerJson
                arr = (Object[]) p2;
                return get(p1, (String) arr[0], (String) arr[1]);
            case 196611:
                //String url, String readBuffer, String headerJson
                arr = (Object[]) p2;
                // arr[0] is the local file path; null means the body comes back in memory.
                return downloadFile(p1, (String) arr[0], (String) arr[1]);
            default:
                return super.call(op, arg1, ts, p1, p2);
        }
    }

    public abstract Object[] downloadFile(String url, String readBuffer, String headerJson);

    public abstract Object[] post(String url, byte[] requestBytes, String pkg, String extraHeaders);

    public abstract Object[] get(String url, String pkg, String headerJson);

    /**
     * Accepts null. A close failure is dropped so it cannot replace the request's result.
     */
    protected void closeInputStream(InputStream inputstream) {
        if (inputstream != null) {
            try {
                inputstream.close();
            }
            catch (IOException e) {
                String tag = (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }

    protected void closeOutputStream(OutputStream outputstream) {
        if (outputstream != null) {
            try {
                outputstream.close();
            }
            catch (IOException e) {
                String tag = (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{});
            }
        }
    }
}
