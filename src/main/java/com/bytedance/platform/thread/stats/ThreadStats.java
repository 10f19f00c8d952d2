/*
 * Plain holder for a thread's name, priority, start and end times.
 */
package com.bytedance.platform.thread.stats;

public class ThreadStats {
    public int priority;
    public long startTime;
    public long endTime;
    public String name;

    public ThreadStats(String name){
        this.name = name;
    }

}
