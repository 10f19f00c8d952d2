// Stand-in for the APM6 framework's start hook (com.bytedance.apm6.framework.StartTask).
package com.bytedance.apm6.framework;

public interface StartTask {
    void start();
}
