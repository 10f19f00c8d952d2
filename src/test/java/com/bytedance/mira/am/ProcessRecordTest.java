/*
 * Tests ProcessRecord's stub choice and process-sharing rule directly, filling a record's
 * stubActivities map with hand-made ActivityInfo entries instead of reading a manifest. The info
 * helper sets name, launch mode and process, with one fixed package name. Selection depends on
 * state the record keeps: addActivity and removeActivity mark a single-top stub busy or free. As
 * the second test shows, selectStubActivity also ties the record to the plugin process it served,
 * which canRunHere later checks against a ProcessShareRegistry.
 */
package com.bytedance.mira.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Stub selection: which stub a plugin activity gets and which records may host it. */
@RunWith(RobolectricTestRunner.class)
public class ProcessRecordTest {
    private static ActivityInfo info(String name, int launchMode, String process) {
        ActivityInfo ai = new ActivityInfo();
        ai.name = name;
        ai.packageName = "plugin.pkg";
        ai.launchMode = launchMode;
        ai.processName = process;
        return ai;
    }

    @Test
    public void singleTopStubHostsOneTargetAtATime() {
        ProcessRecord record = new ProcessRecord("host:p0");
        ActivityInfo standard = info("com.bytedance.mira.stub.p0.StubStandardActivity", ActivityInfo.LAUNCH_MULTIPLE, "host:p0");
        ActivityInfo singleTop = info("com.bytedance.mira.stub.p0.StubSingleTopActivity1", ActivityInfo.LAUNCH_SINGLE_TOP, "host:p0");
        record.stubActivities.put(standard.name, standard);
        record.stubActivities.put(singleTop.name, singleTop);

        ActivityInfo a = info("plugin.A", ActivityInfo.LAUNCH_SINGLE_TOP, "plugin");
        ActivityInfo b = info("plugin.B", ActivityInfo.LAUNCH_SINGLE_TOP, "plugin");
        // Single-top target A gets the single-top stub; once A is added there, A is given the same
        // stub again, while B gets null because the stub already hosts a different target.
        assertEquals(singleTop, record.selectStubActivity(a));
        record.addActivity(singleTop, a);
        assertEquals(singleTop, record.selectStubActivity(a));
        assertNull(record.selectStubActivity(b));
        // A standard-mode target still gets the standard stub while the single-top one is busy.
        assertEquals(standard, record.selectStubActivity(info("plugin.C", ActivityInfo.LAUNCH_MULTIPLE, "plugin")));

        // Removing A frees the single-top stub, so B now gets it.
        record.removeActivity(singleTop, a);
        assertEquals(singleTop, record.selectStubActivity(b));
    }

    @Test
    public void recordHostsOnlyItsOwnOrSharedProcesses() {
        PluginActivityManagerProvider.ProcessShareRegistry shares = new PluginActivityManagerProvider.ProcessShareRegistry();
        ProcessRecord record = new ProcessRecord("host:p0");
        record.stubActivities.put("com.bytedance.mira.stub.p0.StubStandardActivity",
                info("com.bytedance.mira.stub.p0.StubStandardActivity", ActivityInfo.LAUNCH_MULTIPLE, "host:p0"));
        // A fresh record accepts any process; selecting a stub for plugin:one ties it to that
        // process, so plugin:two is refused until a share group joins the two.
        assertTrue(record.canRunHere(info("plugin.A", 0, "plugin:one"), shares));
        record.selectStubActivity(info("plugin.A", 0, "plugin:one"));
        assertFalse(record.canRunHere(info("plugin.B", 0, "plugin:two"), shares));
        shares.addShareGroup(Arrays.asList("plugin:one", "plugin:two"));
        assertTrue(record.canRunHere(info("plugin.B", 0, "plugin:two"), shares));
        // reset clears the record's package names.
        record.reset();
        assertTrue(record.packageNames.isEmpty());
    }
}
