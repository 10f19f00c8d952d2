package com.bytedance.transbridge.core;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonElement;

public interface IBridgeHost {

    View getHostView();

    Activity getHostActivity();

    /**
     * Takes arguments that are already JSON; the generic overload converts arbitrary arguments
     * with a codec first.
     */
    void sendEvent(String event, JsonElement params);

    <T> void sendEvent(String event, Object params, EventCodec<T> codec);

    /**
     * Converts event arguments.
     *
     * @param <T> converted data type.
     */
    public interface EventCodec<T> {

        /**
         * Converts the event arguments.
         *
         * @param object event arguments
         * @return converted data of type <T>.
         */
        T codec(Object object);
    }

    /**
     * 通知Host销毁
     */
    void dispose();
}
