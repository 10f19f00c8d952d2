// Stand-in for the TTNet (chromium network stack) config holder: keeps the config adapter it is given.
package org.chromium;

import com.bytedance.ttnet.g.a;

public class c {
    private static final c INSTANCE = new c();
    private volatile a adapter;

    public static c L() {
        return INSTANCE;
    }

    /** Sets the config adapter. */
    public void g0(a adapter) {
        this.adapter = adapter;
    }

    public a getAdapter() {
        return adapter;
    }
}
