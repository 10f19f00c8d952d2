// Stand-in for the crash SDK's upload callback com.bytedance.crash.i (obfuscated).
package com.bytedance.crash;

public interface i {
    void afterUpload(boolean success);
}
