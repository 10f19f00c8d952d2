// Stand-in for the device-install SDK's registration record (com.bytedance.bdinstall.RegisterInfo);
// the callers in the build only name the type (AppLogApi.getRegisterInfo) and read no member.
package com.bytedance.bdinstall;

public class RegisterInfo {
}
