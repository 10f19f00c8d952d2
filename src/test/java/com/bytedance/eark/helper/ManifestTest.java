/*
 * Checks that the launcher intent in the app's own package resolves to MainActivity and that the
 * app_name string is "EarkHelper".
 */
package com.bytedance.eark.helper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
    @Test
    public void launcherIntentResolvesToMainActivity() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so launchers from other installed packages do
        // not match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertEquals("com.bytedance.eark.helper.ui.MainActivity", info.activityInfo.name);
        assertEquals("EarkHelper", context.getString(R.string.app_name));
    }
}
