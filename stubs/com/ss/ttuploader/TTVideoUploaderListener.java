// Stand-in for the ttuploader SDK's video upload listener.
package com.ss.ttuploader;

public interface TTVideoUploaderListener {
    void onNotify(int what, long value, TTVideoInfo info);

    void onUploadVideoStage(int stage, long timestamp);

    int videoUploadCheckNetState(int errorCode, int tryCount);

    String getStringFromExtern(int key);

    void onLog(int what, int code, String info);
}
