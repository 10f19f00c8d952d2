// Stand-in for the update SDK's host config interface (com.ss.android.update.IUpdateConfig); the
// app implements it (IUpdateConfigImpl) and ServiceManager hands it out.
package com.ss.android.update;

public interface IUpdateConfig {
    i getUpdateConfig();
}
