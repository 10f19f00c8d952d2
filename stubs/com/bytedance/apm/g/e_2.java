// Stand-in for the APM callback com.bytedance.apm.g.e_2 (obfuscated): flushes ALog data before an
// upload.
package com.bytedance.apm.g;

public interface e_2 {
    void flushAlogDataToFile();
}
