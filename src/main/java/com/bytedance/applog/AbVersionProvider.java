/*
 * Lets the host supply the A/B SDK version string, given the session timeout as text.
 */
package com.bytedance.applog;

public interface AbVersionProvider {
    /**
     * 获取abVersion
     */
    String getAbSdkVersion(String abSessionTimeout);
}
