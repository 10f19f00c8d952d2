/*
 * Hosts one Flutter page inside a FlutterView. runApp starts the Dart entry point "main" from the
 * app bundle, then asks the RouteAppPlugin in this view's plugin registry to navigate to mRoute
 * under a per-view unique name. When the route channel is not ready yet, navigation is tried again
 * from onRouteChannelReady and onHotRestart. Queued first-frame callbacks run once the route push
 * succeeds, or at the first frame when there is no route, and popCurrentRoute undoes the push.
 */
package com.bytedance.flutter.vessel.route.viewbuilder;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.route.RouteAppPlugin;
import com.bytedance.flutter.vessel.support.Nullable;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.RouteUtils;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StringCodec;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterView;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DynamicFlutterSurfaceView extends FlutterView implements RouteAppPlugin.IRouteCallback, IDynamicFlutterView {

    /**
     * Resume notifications go out as plain strings on the engine's lifecycle channel; see
     * onPostResume.
     */
    private final BasicMessageChannel<String> lifecycleMessages = new BasicMessageChannel<>(this, "flutter/lifecycle",
            StringCodec.INSTANCE);


    /**
     * Callbacks wait here until the route is shown; performRouteFirstFrameCallback runs them and
     * then drops them, so each fires at most once.
     */
    private final List<RouteFirstFrameCallback> mRouteFirstFrameCallbacks = new LinkedList<>();

    private String mRoute;
    private Object mParams;
    /**
     * Set only by a successful navigateTo reply and cleared by popCurrentRoute; it keeps
     * tryNavigateToRoute from pushing the same page twice.
     */
    private boolean mIsRoutePushed = false;
    /**
     * Key under which this view registers with, navigates in and pops from the route plugin.
     * Adding the instance hash keeps two views on the same route apart, e.g. "home_1234" and
     * "home_5678".
     */
    private String mUniqueRouteName;

    public DynamicFlutterSurfaceView(Context context) {
        // Leaves the route empty, so tryNavigateToRoute does nothing until setRoute is called.
        super(context);
    }

    public DynamicFlutterSurfaceView(Context context, String route, Object params) {
        super(context);
        mRoute = route;
        mParams = params;
        mUniqueRouteName = mRoute + "_" + this.hashCode();
    }

    private void performRouteFirstFrameCallback() {
        for (RouteFirstFrameCallback callback : mRouteFirstFrameCallbacks) {
            callback.onRouteFirstFrame();
        }
        // Clearing after the loop means a callback added later waits for the next trigger instead
        // of firing at once.
        mRouteFirstFrameCallbacks.clear();
    }

    @Override
    public void addRouteFirstFrameCallback(RouteFirstFrameCallback callback) {
        mRouteFirstFrameCallbacks.add(callback);
    }

    @Override
    public void finishPage(Map<String, Object> res) {

    }

    @Override
    public String getUniqueRouteName() {
        return mUniqueRouteName;
    }

    @Override
    public void hideCoverView() {

    }

    @Override
    public boolean isRoutePushed() {
        return mIsRoutePushed;
    }

    @Override
    public void onFirstFrame() {
        super.onFirstFrame();
        // With a route that is not yet pushed, callbacks are held until RouterResult.success runs
        // them.
        if (TextUtils.isEmpty(mRoute) || mIsRoutePushed) {
            performRouteFirstFrameCallback();
        }

        // Recorded on every first frame, whether or not the route has been pushed.
        PageLaunchMonitor.recordFirstFrame(mUniqueRouteName);
    }


    @Override
    public void onHotRestart() {
        if (TextUtils.isEmpty(mRoute)) {
            return;
        }
        final RouteAppPlugin routeCallback = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
        if (routeCallback != null && routeCallback.isRouteChannelReady()) {
            // Re-pushes the route even when mIsRoutePushed is already true, and does nothing while
            // the channel is not ready.
            routeCallback.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult());
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        // Hover events are reported as not handled.
        return false;

    }

    @Override
    public void onPostResume() {
        lifecycleMessages.send("AppLifecycleState.resumed");
    }

    @Override
    public void onRouteChannelReady() {
        tryNavigateToRoute();
    }

    @Override
    public void popCurrentRoute() {
        // 有可能push的时候存在，pop的时候destroy过了，这个时候就不能pop了
        if ((mIsRoutePushed || !TextUtils.isEmpty(mRoute)) && !TextUtils.isEmpty(mUniqueRouteName) && getFlutterNativeView() != null) {
            final RouteAppPlugin routeCallback = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
            if (routeCallback != null) {
                routeCallback.popFlutter(mUniqueRouteName);
            }
            mIsRoutePushed = false;
            mUniqueRouteName = null;
        }
    }

    @Override
    public void runApp(PluginRegisterCallback pluginRegisterCallback) {

        final FlutterRunArguments args = new FlutterRunArguments();
        args.bundlePath = FlutterMain.findAppBundlePath(getContext().getApplicationContext());
        args.entrypoint = "main";//默认的模式
        runFromBundle(args);

        // The callback is only tested for null; plugins are registered through the generated
        // registrant, and only when the version flag is set.
        if (pluginRegisterCallback != null) {
            if (VesselEnvironment.isOneOneTwoVersion) {
                FlutterHelper.callGeneratedPluginRegistrant(getPluginRegistry());
            }
        }

        // Navigation is tried right after the engine starts; if the route channel is not ready,
        // onRouteChannelReady tries again.
        tryNavigateToRoute();
    }

    public void setParams(Object params) {
        mParams = params;
    }

    public void setRoute(String route) {
        mRoute = route;
        mUniqueRouteName = RouteUtils.getUniqueRouteName(mRoute, this);
    }

    @Override
    public void tryNavigateToRoute() {
        if (!mIsRoutePushed && !TextUtils.isEmpty(mRoute)) {
            final RouteAppPlugin routeCallback = RouteAppPlugin.getRouteAppPluginFromRegistry(getPluginRegistry());
            if (routeCallback != null) {
                // 先注册，再处理导航
                routeCallback.registerRouteCallback(mUniqueRouteName, this);
                // While the channel is not ready, only the registration happens here.
                if (routeCallback.isRouteChannelReady()) {
                    routeCallback.navigateTo(mRoute, mUniqueRouteName, mParams, new RouterResult());
                }
            }
        }
    }

    /**
     * Reply handler for navigateTo. error and notImplemented leave mIsRoutePushed false, so a
     * later tryNavigateToRoute can push again and first-frame callbacks stay queued.
     */
    class RouterResult implements MethodChannel.Result {

        @Override
        public void error(String s, @Nullable String s1, @Nullable Object o) {

        }

        @Override
        public void notImplemented() {

        }

        @Override
        public void success(@Nullable Object o) {
            // Marking the push before running callbacks means a later first frame runs any newly
            // added callbacks at once.
            mIsRoutePushed = true;
            performRouteFirstFrameCallback();
        }
    }
}
