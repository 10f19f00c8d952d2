/*
 * Default UI service that shows toasts itself and leaves loading indicators as no-ops for the
 * host. Showing and hiding share lastToastTime, so the same text is dropped for 2500 ms after
 * either.
 */
package com.bytedance.flutter.vessel.host.impl;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.flutter.vessel.host.api.IHostUIService;
import com.google.gson.JsonObject;

public class DefaultUIImpl implements IHostUIService {
    private final int SHOW_INTERVAL =2500;
    private final int LONG_TOAST_THRESHOLD = 2000;
    private String  lastMessage = null;
    private long lastToastTime = 0;
    private Toast toast = null;

    @Override
    public void showToast(Context context, String message, int duration, JsonObject params) {
        // Identical text, including both null, within SHOW_INTERVAL of the last show or hide is
        // ignored; different text always shows.
        if(TextUtils.equals(message, lastMessage)
                && SystemClock.uptimeMillis() -lastToastTime<SHOW_INTERVAL)
        {
            return;
        }

       // Durations above 2000 ms map to LENGTH_LONG, so 3000 gives long and 2000 gives short.
       int showDuration = duration > LONG_TOAST_THRESHOLD? Toast.LENGTH_LONG:Toast.LENGTH_SHORT;
        toast = Toast.makeText(context, message,  Toast.LENGTH_SHORT);
       toast.setText(message);
       toast.setDuration(showDuration);
       toast.show();
       lastMessage =message;
       lastToastTime= SystemClock.uptimeMillis();
    }

    @Override
    public void hideToast(Context context, JsonObject params) {
        if (null == toast) {
            return;
        }
        toast.cancel();
        lastToastTime = SystemClock.uptimeMillis();
    }

    @Override
    public void showLoading(Context context, JsonObject params) {
        /*默认空实现，由宿主自行实现*/
    }

    @Override
    public void hideLoading(Context context, JsonObject params) {

    }
}
