// Stand-in for the update SDK state holder (com.ss.android.update.UpdateHelper): the result of the
// last check, as filled in by UpdateServiceImpl from the server's JSON.
package com.ss.android.update;

public class UpdateHelper {
    private static final UpdateHelper INSTANCE = new UpdateHelper();

    volatile boolean forceUpdate;
    volatile int updateType;
    volatile String title;
    volatile String whatsNew;
    volatile String versionName;
    volatile String downloadUrl;

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public boolean isForceUpdate() { return forceUpdate; }
    public int getUpdateType() { return updateType; }
    public String getTitle() { return title; }
    public String getWhatsNew() { return whatsNew; }
    public String getVersionName() { return versionName; }

    /** Normalises line breaks of the what's-new text; null stays null. */
    public String formatWhatsNew(String text) {
        return text == null ? null : text.replace("\r\n", "\n").trim();
    }
}
