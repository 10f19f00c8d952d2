/*
 * Tracks page views from Activity lifecycle callbacks and reports them to EventLogger, keeping all
 * tracking state in static fields shared by every instance. onActivityCreated records a pending
 * activity hash, and onActivityResumed (or startPage) opens a PageRecord that is logged
 * immediately with duration -1. onActivityPaused calls pauseCurrentPage, which logs a closed copy
 * with the measured duration and remembers the page name as the referrer for the next page.
 * onActivityStarted and onActivityStopped keep a running count, and when it drops to zero the
 * referrer and pause time are cleared.
 */
package com.bytedance.applog.collector;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.MarkerInterface;
import com.bytedance.applog.report.EventLogger;
import com.bytedance.applog.model.PageRecord;

import java.util.HashMap;
import java.util.HashSet;

public class ActivityPageTracker implements Application.ActivityLifecycleCallbacks {
    static {
        new HashMap<>();
    }

    // Hash codes of activities created but not yet resumed
    private static final HashSet<Integer> createdActivities = new HashSet<>(8);

    /**
     * Number of started minus stopped activities; reaching zero or below means no activity is
     * visible.
     */
    private static int startedCount;
    private static Object lastTarget;
    /**
     * Used as the referrer of the next page created; null produces an empty referrer.
     */
    private static String lastPageName;
    private static PageRecord currentPage;
    private static PageRecord resumedPage;
    private static long pauseTime;

    public ActivityPageTracker(MarkerInterface log) {
    }

    /**
     * Returns resumedPage when it is set, otherwise currentPage, which is null while no page is
     * open.
     */
    public static PageRecord getActivePage() {
        PageRecord page = currentPage;
        if (resumedPage != null) {
            page = resumedPage;
        } else if (page == null) {
            page = null;
        }

        return page;
    }

    public static void ignore(Object target) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivities.add(activity.hashCode());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivities.remove(activity.hashCode());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pauseCurrentPage(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();
        currentPage = createPage(activity.getClass().getName(), "", now, lastPageName);
        // cold is 1 when this hash was not pending from onActivityCreated and 0 when it was; the
        // remove also consumes the entry, so a second resume of the same activity gets 1.
        currentPage.cold = !createdActivities.remove(activity.hashCode()) ? 1 : 0;

        if (!activity.isChild()) {
            activity.getWindow().getDecorView().hashCode();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedCount;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Referrer and pause time are reset only once every started activity has stopped, so the
        // next page after that has an empty referrer.
        if (--startedCount <= 0) {
            lastPageName = null;
            pauseTime = 0L;
        }
    }

    /**
     * Closes and logs the open page at the current time, then clears currentPage so a repeated
     * pause logs nothing.
     */
    public static void pauseCurrentPage(Activity activity) {
        if (resumedPage != null) {
            ignore(lastTarget);
        }

        if (currentPage != null) {
            lastPageName = currentPage.pageName;
            long now = System.currentTimeMillis();
            pauseTime = now;
            closePage(currentPage, now);
            currentPage = null;

            if (activity != null) {
                activity.isChild();
            }

        }
    }

    /**
     * Same opening path as onActivityResumed, but driven by a class name and hash for callers
     * without an Activity object.
     */
    public static void startPage(String activityName, int hashCode) {
        currentPage = createPage(activityName, "", System.currentTimeMillis(), lastPageName);
        currentPage.cold = !createdActivities.remove(hashCode) ? 1 : 0;
    }

    // Emits a copy of the page ending at stopTime; a non-positive duration becomes one second
    public static PageRecord closePage(PageRecord page, long stopTime) {
        PageRecord closedPage = (PageRecord) page.clone();
        closedPage.setTimestamp(stopTime);
        // Example: start 5000 and stop 5000 give 0, which becomes 1000; start 5000 and stop 8200
        // give 3200.
        long duration = stopTime - page.startTime;
        if (duration <= 0) {
            duration = 1000L;
        }

        closedPage.duration = duration;
        EventLogger.onEvent(closedPage);
        return closedPage;
    }

    /**
     * With tag "list" the name becomes "Main:list"; an empty or null tag keeps just the activity
     * name.
     */
    public static PageRecord createPage(String activityName, String tag, long startTime, String prevPage) {
        PageRecord data = new PageRecord();
        if (!TextUtils.isEmpty(tag)) {
            data.pageName = activityName + ":" + tag;
        } else {
            data.pageName = activityName;
        }

        data.setTimestamp(startTime);
        // -1 marks the record as still open; closePage replaces it on the copy it logs.
        data.duration = -1L;
        data.referrer = prevPage == null ? "" : prevPage;
        EventLogger.onEvent(data);
        return data;
    }
}
