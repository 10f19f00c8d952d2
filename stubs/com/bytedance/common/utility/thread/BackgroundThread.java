// Stand-in for com.bytedance.common.utility.thread.BackgroundThread: a plain background thread.
package com.bytedance.common.utility.thread;

public class BackgroundThread extends Thread {
    public BackgroundThread() {
        super("BackgroundThread");
    }
}
