// Stand-in for the AppLog SDK's page event (com.bytedance.applog.model.PageRecord): page name,
// referrer, cold flag, start time (set by setTimestamp) and duration; clone() copies it.
package com.bytedance.applog.model;

public class PageRecord implements Cloneable {
    public String pageName;
    public String referrer;
    public int cold;
    public long duration;
    public long startTime;

    public void setTimestamp(long timestamp) {
        this.startTime = timestamp;
    }

    @Override
    public PageRecord clone() {
        try {
            return (PageRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
