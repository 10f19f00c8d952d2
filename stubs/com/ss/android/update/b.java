// Stand-in for the update SDK's custom dialog listener (obfuscated com.ss.android.update.b).
package com.ss.android.update;

public interface b {
    void a(int value);

    boolean b();
}
