package com.bytedance.mira;

/**
 * Host hook asked first when the instrumentation meets an exception; true means it was handled.
 */
public interface MiraInstrumentationCallback {
    boolean onException(Object obj, Throwable e);
}
