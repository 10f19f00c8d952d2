// Stand-in for the device-register SDK's register-header provider
// (com.ss.android.deviceregister.core.HeaderProvider); its callers read no member of it.
package com.ss.android.deviceregister.core;

public interface HeaderProvider {
}
