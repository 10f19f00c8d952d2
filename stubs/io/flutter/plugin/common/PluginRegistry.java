// Stand-in for the Flutter v1 embedding's io.flutter.plugin.common.PluginRegistry (no registry
// serves it). imageLoaderRegistry() belongs to a forked engine that the vessel bridge names.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;

import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;
import io.flutter.view.ImageLoaderRegistry;
import io.flutter.view.TextureRegistry;

public interface PluginRegistry {
    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String key);

    <T> T valuePublishedByPlugin(String pluginKey);

    /**
     * The embedding's v1 Registrar also declares platformViewRegistry and the activity result,
     * permission, new intent and user leave hint listener methods, which this stub leaves out.
     */
    interface Registrar {
        Activity activity();

        Context context();

        Context activeContext();

        BinaryMessenger messenger();

        TextureRegistry textures();

        FlutterView view();

        String lookupKeyForAsset(String asset);

        String lookupKeyForAsset(String asset, String packageName);

        Registrar publish(Object value);

        Registrar addViewDestroyListener(ViewDestroyListener listener);

        ImageLoaderRegistry imageLoaderRegistry();
    }

    interface ViewDestroyListener {
        boolean onViewDestroy(FlutterNativeView view);
    }
}
