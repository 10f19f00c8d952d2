/*
 * Exercises the plugin framework's own components under Robolectric: the plugin list and error
 * screens, the package-manager and activity-manager content providers reached through
 * BinderProvider, the keep-alive service and the APK signature check. setUp creates the
 * package-manager provider before each test, as at process start, because the binder tests fetch
 * it through its content URI. With no plugins installed, the queries are expected to answer empty
 * lists, false or -1. The remote-proxy test sends the same queries through BinderCalls' parcel
 * marshalling and expects the same answers as the direct interface.
 */
package com.bytedance.mira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.IBinder;
import android.widget.ListView;

import com.bytedance.frameworks.plugin.R$id;
import com.bytedance.mira.am.IPluginActivityManager;
import com.bytedance.mira.am.KeepAlive;
import com.bytedance.mira.core.BinderCalls;
import com.bytedance.mira.core.BinderProvider;
import com.bytedance.mira.pm.IPluginPackageManager;
import com.bytedance.mira.pm.PluginPackageManagerProvider;
import com.bytedance.mira.signature.ApkSignatureVerifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/** The plugin framework's own manifest entries, started by intent, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MiraComponentsTest {
    /**
     * Call URI of the package-manager provider, used by two tests to fetch its binder.
     */
    private static final Uri PPMP = Uri.parse("content://com.bytedance.eark.helper.pm.PPMP/call");

    /** The package-manager provider, as the platform creates it at process start. */
    @Before
    public void setUp() {
        // Registers the provider with Robolectric so content resolver calls to its authority reach
        // it.
        Robolectric.setupContentProvider(PluginPackageManagerProvider.class);
    }

    @Test
    public void pluginListScreenShowsNoPluginsAndItsButtonsWork() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the activity's own component, as a launch by intent would.
        ActivityController<MiraPluginListActivity> controller = Robolectric.buildActivity(MiraPluginListActivity.class,
                new Intent().setComponent(new ComponentName(app, MiraPluginListActivity.class))).setup();
        MiraPluginListActivity activity = controller.get();
        ListView list = activity.findViewById(R$id.plugin_list);
        assertEquals(0, list.getAdapter().getCount());
        activity.findViewById(R$id.refresh).performClick();
        // Two seconds of looper time let any reload that refresh posts run before the list is
        // counted again; with no plugins it stays at 0.
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(0, list.getAdapter().getCount());
        activity.findViewById(R$id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorScreenReportsTheMissingApkAndFinishes() {
        // The stub intent carries the creation info "p1" and a target intent, wrapped in the outer
        // intent under extra_stub_intent; the activity finishes during create and reports the
        // missing APK naming p1.
        Intent stub = new Intent().putExtra("stub_createinfo", "p1")
                .putExtra("target_intent", new Intent("plugin.action"));
        Intent intent = new Intent().putExtra("extra_stub_intent", stub);
        MiraErrorBackupActivity activity = Robolectric.buildActivity(MiraErrorBackupActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        boolean reported = false;
        // Any one log entry under mira/report that starts with plugin_apk_not_exists and mentions
        // p1 is enough, hence the or-accumulation over all entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mira/report")) {
            reported |= item.msg.startsWith("plugin_apk_not_exists") && item.msg.contains("intent from: p1");
        }
        assertTrue(reported);
    }

    @Test
    public void packageManagerProviderAnswersTheBinderQuery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = BinderProvider.fetchBinder(app, PPMP);
        assertNotNull(binder);
        IPluginPackageManager pm = IPluginPackageManager.Stub.asInterface(binder);
        // With no plugins: an empty list, the host's own package name as the context package name,
        // and -1 as the installed version of an unknown plugin.
        assertTrue(pm.getPluginList().isEmpty());
        assertEquals(app.getPackageName(), pm.generateContextPackageName("some.plugin"));
        assertEquals(-1, pm.getInstalledPluginVersion("some.plugin"));
    }

    @Test
    public void activityManagerProviderAnswersTheBinderQuery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Same fetch, against the activity-manager provider's call URI.
        IBinder binder = BinderProvider.fetchBinder(app, Uri.parse("content://com.bytedance.eark.helper.am.PAMP/call"));
        IPluginActivityManager pam = IPluginActivityManager.Stub.asInterface(binder);
        ActivityInfo target = new ActivityInfo();
        target.name = "plugin.MainActivity";
        target.packageName = "some.plugin";
        // the host declares no stub activity, so there is none to hand out
        assertNull(pam.selectStubActivity(target));
        // A plugin activity is not one of the host's stubs.
        assertFalse(pam.isStubActivity(target));
    }

    /** The proxy that another process uses marshals calls and replies through the binder. */
    @Test
    public void remoteProxyCarriesCallsThroughParcels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = BinderProvider.fetchBinder(app, PPMP);
        // The proxy is built from the interface and its descriptor string, so calls go through
        // parcels over the binder instead of the local object; its answers must match the direct
        // ones above.
        IPluginPackageManager remote = BinderCalls.proxy(IPluginPackageManager.class,
                "com.bytedance.mira.pm.IPluginPackageManager", binder);
        assertEquals(app.getPackageName(), remote.generateContextPackageName("some.plugin"));
        assertFalse(remote.isPluginPackage("some.plugin"));
        assertTrue(remote.getPluginList().isEmpty());
    }

    @Test
    public void keepAliveServiceStartsInTheForeground() {
        // The context is set first because startKeepAlive starts the service through it.
        MiraContextHolder.setContext(RuntimeEnvironment.getApplication());
        KeepAlive.startKeepAlive();
        // Robolectric only records the start, so the test builds the service from the recorded
        // intent itself and checks it went into the foreground.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(KeepAlive.class.getName(), started.getComponent().getClassName());
        KeepAlive service = Robolectric.buildService(KeepAlive.class, started).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void signatureCheckRejectsMissingAndBrokenApks() throws Exception {
        MiraContextHolder.setContext(RuntimeEnvironment.getApplication());
        // An empty path, a path that does not exist and a file of non-zip bytes are all rejected,
        // each with the same second argument 0.
        assertFalse(ApkSignatureVerifier.verifyPluginSignature("", 0));
        assertFalse(ApkSignatureVerifier.verifyPluginSignature("/no/such/plugin.apk", 0));
        File broken = File.createTempFile("plugin", ".apk");
        Files.write(broken.toPath(), "not a zip".getBytes());
        assertFalse(ApkSignatureVerifier.verifyPluginSignature(broken.getPath(), 0));
    }
}
