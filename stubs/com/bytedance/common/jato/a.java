// Stand-in for the Jato performance SDK's listener interface (obfuscated com.bytedance.common.jato.a):
// debug and error lines the SDK reports to its host.
package com.bytedance.common.jato;

public interface a {
    void onDebugInfo(String info);

    void onErrorInfo(String info, Throwable throwable);
}
