package com.bytedance.ug.sdk.share.callback;

/**
 * Listener for a string task: notified when it starts and when it ends.
 */
public interface StringListener {
    /**
     * 任务开始时被调用
     */
    void onStart();

    /**
     * 任务结束后调用
     *
     * @param result 结果
     */
    void onResult(String result);
}
