/*
 * Declares init with a Context, setCallback with an ApmCallback, and start.
 */
package com.bytedance.services.apm.api;

import android.content.Context;

public interface ApmLauncher {
   void init(Context context);

   void setCallback(ApmCallback callback);

   void start();
}
