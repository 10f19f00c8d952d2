// Stand-in for the ttuploader SDK's image upload listener.
package com.ss.ttuploader;

public interface TTImageUploaderListener {
    void onNotify(int what, long value, TTImageInfo info);
}
