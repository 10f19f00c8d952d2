// Stand-in for the Flutter v2 embedding's io.flutter.embedding.android.FlutterView: a FrameLayout
// holding one render surface. Nothing is rendered.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

public class FlutterView extends FrameLayout {
    public enum RenderMode {
        surface, texture
    }

    public enum TransparencyMode {
        opaque, transparent
    }

    private boolean attached;

    public FlutterView(Context context, RenderMode renderMode, TransparencyMode transparencyMode) {
        super(context);
        // The transparencyMode argument is ignored here. The real view hands it to the surface or
        // texture view it creates.
        if (renderMode == RenderMode.surface) {
            addView(new RenderSurfaceView(context));
        } else {
            addView(new RenderTextureView(context));
        }
    }

    /**
     * Only clears a flag here. The real method also detaches the render surface and listeners from
     * the engine.
     */
    public void detachFromFlutterEngine() {
        attached = false;
    }

    private static final class RenderSurfaceView extends SurfaceView implements RenderSurface {
        RenderSurfaceView(Context context) {
            super(context);
        }

        @Override
        public FlutterRenderer getAttachedRenderer() {
            // Always null in this stub, unlike the real surface, which returns the renderer of an
            // attached engine.
            return null;
        }
    }

    private static final class RenderTextureView extends TextureView implements RenderSurface {
        RenderTextureView(Context context) {
            super(context);
        }

        @Override
        public FlutterRenderer getAttachedRenderer() {
            return null;
        }
    }
}
