// Stand-in for the ttuploader SDK: upload notifications. msgId 3 = one file done, 4 = one file
// failed, 0 = the whole task finished.
package com.ss.ttuploader;

public interface TTImageXUploaderListener {
    void onNotify(int msgId, long param, TTImageXInfo info);
}
