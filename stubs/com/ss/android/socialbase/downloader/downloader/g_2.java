// Stand-in for the socialbase downloader entry (obfuscated Downloader): n(context) makes a task
// builder, h(context).d(url, dir) gives the id of the task made for that pair, h(context).a(id)
// cancels a running task.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

public class g_2 {
    private static final Map<Integer, Call> RUNNING = new ConcurrentHashMap<>();
    private static final g_2 INSTANCE = new g_2();

    public static b n(Context context) {
        return new b();
    }

    public static g_2 h(Context context) {
        return INSTANCE;
    }

    public void a(int id) {
        Call call = RUNNING.remove(id);
        if (call != null) {
            call.cancel();
        }
    }

    private static final Map<String, Integer> IDS = new ConcurrentHashMap<>();

    /** The id of the task last made for this url and directory (0 if none). */
    public int d(String url, String dir) {
        Integer id = IDS.get(url + "|" + dir);
        return id == null ? 0 : id;
    }

    public static void remember(String url, String dir, int id) {
        IDS.put(url + "|" + dir, id);
    }

    public static void track(int id, Call call) {
        RUNNING.put(id, call);
    }

    public static void untrack(int id) {
        RUNNING.remove(id);
    }
}
