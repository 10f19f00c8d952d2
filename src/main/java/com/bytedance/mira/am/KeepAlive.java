/*
 * Starts and stops a service that puts itself in the foreground with an empty Notification under
 * id 32, using the context held by MiraContextHolder. When MiraEnvUtils.shouldStartInnerService
 * allows, it first starts InnerService, which enters the foreground with the same id and then
 * stops itself. Each service calls stopForeground(true) when destroyed, and neither can be bound.
 */
package com.bytedance.mira.am;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.util.MiraEnvUtils;

public class KeepAlive extends Service {
    private static final String TAG = "mira/pam";

    /**
     * Needs MiraContextHolder to hold a context; starting an already running KeepAlive does not
     * create it again, so onCreate runs only once until it is stopped.
     */
    public static void startKeepAlive() {
        MiraLogger.debug(TAG, "KeepAlive start KeepAlive");
        Intent intent = new Intent(MiraContextHolder.getContext(), KeepAlive.class);
        MiraContextHolder.getContext().startService(intent);
    }

    public static void stopKeepAlive() {
        MiraLogger.debug(TAG, "KeepAlive stop KeepAlive");
        Intent intent = new Intent(MiraContextHolder.getContext(), KeepAlive.class);
        MiraContextHolder.getContext().stopService(intent);
    }

    public static final class InnerService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            MiraLogger.info(TAG, "InnerService onCreate, then startForeground, then stopSelf");
            startForeground(32, new Notification());
            // Stopping at once means InnerService lives only long enough to enter the foreground
            // before onDestroy runs.
            stopSelf();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            MiraLogger.info(TAG, "InnerService onDestroy");
            // Passing true also removes the notification posted under id 32.
            stopForeground(true);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MiraLogger.info(TAG, "KeepAlive onCreate");
        if (MiraEnvUtils.shouldStartInnerService()) {
            MiraLogger.debug(TAG, "KeepAlive start InnerService with startForeground");
            // InnerService is started before this service's own startForeground call below.
            startService(new Intent(this, InnerService.class));
        }
        startForeground(32, new Notification());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiraLogger.info(TAG, "KeepAlive onDestroy");
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
