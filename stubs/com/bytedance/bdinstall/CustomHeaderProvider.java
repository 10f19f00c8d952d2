// Stand-in for the device-install SDK's custom header source (com.bytedance.bdinstall.CustomHeaderProvider).
package com.bytedance.bdinstall;

import java.util.Map;

public interface CustomHeaderProvider {
    Map<String, Object> getCustomHeaders();
}
