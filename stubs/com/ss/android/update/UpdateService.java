// Stand-in for the update SDK's service interface (com.ss.android.update.UpdateService): the
// members the app's UpdateChannel and UpdateConfigurator call.
package com.ss.android.update;

public interface UpdateService {
    void startDownload();

    void checkUpdate(int type, OnUpdateStatusChangedListener listener);

    void removeUpdateStatusListener(OnUpdateStatusChangedListener listener);

    void setCustomUpdateDialog(e_2 updateListener, b dialogListener);
}
