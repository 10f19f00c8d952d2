// Stand-in for the AppLog SDK's state store (com.bytedance.applog.header.StateStoreImpl); the
// callers in the build only name its listener type (AppLogApi.setStateListener).
package com.bytedance.applog.header;

public class StateStoreImpl {
    public interface StateListener {
    }
}
