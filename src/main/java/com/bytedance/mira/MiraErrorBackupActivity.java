/*
 * Activity that reports a missing plugin APK and closes at once without showing a layout. onCreate
 * takes the stub intent from its launch intent, and reportPluginApkMissing sends the target
 * intent, activity info and APK path to MiraReporter under plugin_apk_not_exists. finish runs
 * whether or not a report was made.
 */
package com.bytedance.mira;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Process;

import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.log.MiraReporter;

public class MiraErrorBackupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null) {
            Intent stubIntent = i.getParcelableExtra("extra_stub_intent");
            reportPluginApkMissing(stubIntent);
        }
        finish();
    }

    private void reportPluginApkMissing(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String fromInfo = intent.getStringExtra("stub_createinfo");
            Intent targetIntent = intent.getParcelableExtra("target_intent");
            ActivityInfo targetAi = intent.getParcelableExtra("target_activityinfo");
            // A missing activity info or application info gives an empty path instead of a null
            // dereference.
            String targetApkPath = (targetAi == null || targetAi.applicationInfo == null) ? "" : targetAi.applicationInfo.sourceDir;
            // The last field joins time, process ID and process name with #; if MiraContextHolder
            // has no context yet, this throws and the catch below logs it.
            MiraReporter.report("plugin_apk_not_exists", "intent from: " + fromInfo + "\ntargetIntent: " + targetIntent + "\ntargetActivityInfo: " + targetAi + "\ntargetActivityInfo.applicationInfo.sourceDir: " + targetApkPath + "\ncurrent: " + System.currentTimeMillis() + "#" + Process.myPid() + "#" + MiraContextHolder.getContext().getApplicationInfo().processName);
        } catch (Throwable e) {
            MiraLogger.e("mira/activity", " reportIfTimeout failed.", e);
        }
    }
}
