package app.deviceinfo;

import android.content.Context;

import java.io.File;

final class CacheDirReader extends ModuleRegistry.Handler {

    @Override
    public Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
        Context context = ContextHolder.getInstance().getContext();
        File dir = new File(context.getFilesDir(), (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
