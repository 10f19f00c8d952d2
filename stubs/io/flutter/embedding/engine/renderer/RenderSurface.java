// Stand-in for the Flutter v2 embedding's RenderSurface.
package io.flutter.embedding.engine.renderer;

public interface RenderSurface {
    FlutterRenderer getAttachedRenderer();
}
