// Stand-in for the video engine SDK's seek callback (absent, no registry).
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
