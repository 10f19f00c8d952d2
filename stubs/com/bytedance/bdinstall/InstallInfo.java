// Stand-in for the device-install SDK's registration ids (com.bytedance.bdinstall.InstallInfo);
// the callers in the build only name the type (AppLogApi.getInstallInfo) and read no member.
package com.bytedance.bdinstall;

public class InstallInfo {
}
