// Stand-in for the device-register SDK's registration listener
// (com.ss.android.deviceregister.core.RegistrationListener); its callers call no member of it.
package com.ss.android.deviceregister.core;

public interface RegistrationListener {
}
