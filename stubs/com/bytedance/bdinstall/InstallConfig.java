// Stand-in for the device-install SDK's install settings (com.bytedance.bdinstall.InstallConfig);
// its callers only carry it (AppConfig) and read no member of it.
package com.bytedance.bdinstall;

public class InstallConfig {
}
