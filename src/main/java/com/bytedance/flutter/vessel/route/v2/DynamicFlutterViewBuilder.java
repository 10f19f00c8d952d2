package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bytedance.flutter.vessel.support.NonNull;

import io.flutter.embedding.android.FlutterView;

/**
 * @Desc 动态FlutterView构建类
 */
public class DynamicFlutterViewBuilder {
  /**
   * Package-private so the view constructor can read these fields directly. The defaults are
   * SurfaceView rendering, opaque pixels and a plain white cover.
   */
  @NonNull FlutterView.RenderMode mRenderMode = FlutterView.RenderMode.surface;
  @NonNull FlutterView.TransparencyMode mTransparencyMode = FlutterView.TransparencyMode.opaque;
  @NonNull Drawable mCoverDrawable = new ColorDrawable(Color.WHITE);
  private Context mContext;

  /**
   * Constructs a {@link DynamicFlutterViewBuilder} that uses the given {@code context}.
   */
  public DynamicFlutterViewBuilder(@NonNull Context context) {
    this.mContext = context;
  }

  /** Creates and returns a {@link DynamicFlutterView} with the desired properties. */
  public DynamicFlutterView build() {
    // Each call makes a new view, but every view built by this builder shares the same cover
    // Drawable object.
    return new DynamicFlutterView(mContext, this);
  }

  /**
   * Sets the {@code FlutterView}'s cover Drawable that will be shown when render no prepared.
   */
  public DynamicFlutterViewBuilder setCoverDrawable(@NonNull Drawable drawable) {
    this.mCoverDrawable = drawable;
    return this;
  }

  /**
   * Sets whether {@code FlutterView} was rendered as a {@link android.view.TextureView} or a {@link
   * android.view.SurfaceView}.
   *
   * <p>{@link io.flutter.embedding.android.FlutterView.RenderMode#surface} displays a {@code
   *     FlutterView}'s Flutter content in a {@link android.view.SurfaceView}.
   *
   * <p>{@link io.flutter.embedding.android.FlutterView.RenderMode#texture} displays a {@code
   *     FlutterView}'s Flutter content in a {@link android.view.TextureView}.
   */
  public DynamicFlutterViewBuilder setRenderMode(@NonNull FlutterView.RenderMode mode) {
    this.mRenderMode = mode;
    return this;
  }

  /**
   * Sets whether a {@code FlutterView}'s pixels are opaque or transparent.
   */
  public DynamicFlutterViewBuilder setTransparencyMode(@NonNull FlutterView.TransparencyMode mode) {
    this.mTransparencyMode = mode;
    return this;
  }
}
