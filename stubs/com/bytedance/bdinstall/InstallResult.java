// Stand-in for the device-install SDK's registration result (com.bytedance.bdinstall.InstallResult);
// its callers read no member of it.
package com.bytedance.bdinstall;

public class InstallResult {
}
