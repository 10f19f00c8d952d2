// Stand-in for the update SDK's force-exit callback (obfuscated com.ss.android.update.d_2): called
// with a Context when a forced update is refused.
package com.ss.android.update;

import android.content.Context;

public interface d_2 {
    void a(Context context);
}
