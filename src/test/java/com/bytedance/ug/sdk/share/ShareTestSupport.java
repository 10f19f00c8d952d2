/*
 * Shared setup for the share tests: the constructor installs fake apps, initializes the SDK
 * through a.b with remote app keys, and builds a resumed host activity, in that order. Tests then
 * build content with content(), whose event callback appends every share result code to codes.
 * Tests can also install or reinstall an app at a chosen version at any time.
 */
package com.bytedance.ug.sdk.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.bytedance.ug.sdk.share.api.entity.DownloadStatus;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareContentType;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.base.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.host.depend.ShareInitConfig;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the share SDK the way the app does, with the channels' app keys, on a host activity. */
final class ShareTestSupport {
    /**
     * Result codes in arrival order, shared by all content built from this instance.
     */
    final List<Integer> codes = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    final Activity activity;

    ShareTestSupport(String... installed) throws Exception {
        this(b -> { }, installed);
    }

    /**
     * host may adjust the builder after the keys are set and before a.b; the short constructor
     * passes a no-op.
     */
    ShareTestSupport(java.util.function.Consumer<ShareInitConfig.Builder> host, String... installed) throws Exception {
        for (String pkg : installed) {
            // Installed at version 1000700 by default; the FEISHU test installs 600 to get a
            // rejection.
            install(pkg, 1000700);
        }
        // Remote config of app keys per channel; toutiao takes a nested object with key and
        // source.
        JSONObject keys = new JSONObject().put("qq", "qq-id").put("dingding", "dd-id").put("wechat", "wx-id")
                .put("toutiao", new JSONObject().put("key", "tt-key").put("source", "src"));
        ShareInitConfig.Builder config = ShareInitConfig.builder().setRemoteConfig(() -> keys);
        host.accept(config);
        a.b(app, config.build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void install(String pkg, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    ShareContent content(ShareContentType type) {
        // The title, text and URL here are the values the channel tests compare against, such as
        // "Lesson\nFractions\n..." for SYSTEM.
        return new ShareContent.Builder().setShareContentType(type).setTitle("Lesson").setText("Fractions")
                .setTargetUrl("https://school.example/l/1").setEventCallBack(new ShareEventCallback.EmptyShareEventCallback() {
                    @Override
                    public void onShareResult(ShareResult result) {
                        codes.add(result.errorCode);
                    }

                    @Override
                    public void onDownloadEvent(DownloadStatus status, String url, ShareContent content) {
                    }
                }).build();
    }
}
