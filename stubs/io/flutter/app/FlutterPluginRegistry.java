// Stand-in for the Flutter v1 embedding's io.flutter.app.FlutterPluginRegistry: hands each plugin a
// Registrar on the activity, its FlutterView (messenger, textures) and the published values.
package io.flutter.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.AndroidImageLoader;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;
import io.flutter.view.ImageLoaderRegistry;
import io.flutter.view.TextureRegistry;

public class FlutterPluginRegistry implements PluginRegistry {
    private Activity mActivity;
    private final Context mAppContext;
    private FlutterView mFlutterView;
    private final FlutterNativeView mNativeView;
    private final Map<String, Object> mPluginMap = new LinkedHashMap<>(0);
    private final List<ViewDestroyListener> mViewDestroyListeners = new ArrayList<>(0);
    private final List<AndroidImageLoader.ImageLoader> mImageLoaders = new ArrayList<>(0);
    private final ImageLoaderRegistry mImageLoaderRegistry = new ImageLoaderRegistry() {
        @Override
        public void registerImageLoader(AndroidImageLoader.ImageLoader imageLoader) {
            mImageLoaders.add(imageLoader);
        }
    };

    public FlutterPluginRegistry(FlutterNativeView nativeView, Context context) {
        mNativeView = nativeView;
        mAppContext = context;
    }

    @Override
    public boolean hasPlugin(String key) {
        return mPluginMap.containsKey(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return (T) mPluginMap.get(pluginKey);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        if (mPluginMap.containsKey(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        mPluginMap.put(pluginKey, null);
        return new FlutterRegistrar(pluginKey);
    }

    /**
     * Only stores the view and activity, unlike Flutter's registry, which here also attaches its
     * platform-views controller to the activity, view and Dart executor.
     */
    public void attach(FlutterView flutterView, Activity activity) {
        mFlutterView = flutterView;
        mActivity = activity;
    }

    /**
     * Only clears the view and activity, unlike Flutter, which first detaches its platform-views
     * controller.
     */
    public void detach() {
        mFlutterView = null;
        mActivity = null;
    }

    /**
     * Drops every view-destroy listener, so onViewDestroy reports false from then on; Flutter's
     * destroy leaves these listeners alone and only detaches the platform-views controller.
     */
    public void destroy() {
        mViewDestroyListeners.clear();
    }

    public boolean onViewDestroy(FlutterNativeView view) {
        boolean handled = false;
        for (ViewDestroyListener listener : mViewDestroyListeners) {
            if (listener.onViewDestroy(view)) {
                handled = true;
            }
        }
        return handled;
    }

    private class FlutterRegistrar implements Registrar {
        private final String pluginKey;

        FlutterRegistrar(String pluginKey) {
            this.pluginKey = pluginKey;
        }

        @Override
        public Activity activity() {
            return mActivity;
        }

        @Override
        public Context context() {
            return mAppContext;
        }

        @Override
        public Context activeContext() {
            return (mActivity != null) ? mActivity : mAppContext;
        }

        @Override
        public BinaryMessenger messenger() {
            return mNativeView;
        }

        @Override
        public TextureRegistry textures() {
            return mFlutterView;
        }

        @Override
        public FlutterView view() {
            return mFlutterView;
        }

        @Override
        public String lookupKeyForAsset(String asset) {
            return FlutterMain.getLookupKeyForAsset(asset);
        }

        @Override
        public String lookupKeyForAsset(String asset, String packageName) {
            return FlutterMain.getLookupKeyForAsset(asset, packageName);
        }

        @Override
        public Registrar publish(Object value) {
            mPluginMap.put(pluginKey, value);
            return this;
        }

        @Override
        public Registrar addViewDestroyListener(ViewDestroyListener listener) {
            mViewDestroyListeners.add(listener);
            return this;
        }

        @Override
        public ImageLoaderRegistry imageLoaderRegistry() {
            return mImageLoaderRegistry;
        }
    }
}
