// Stand-in for the update SDK's custom update-dialog hook (obfuscated com.ss.android.update.e_2).
package com.ss.android.update;

public interface e_2 {
    boolean a();

    void b(boolean value);

    void c();
}
