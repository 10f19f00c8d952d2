package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bytedance.flutter.vessel.support.NonNull;

import io.flutter.embedding.android.FlutterView;

/**
 * @Desc 动态FlutterView构建类
 */
public class DynamicFlutterViewBuilderV2 {
  @NonNull FlutterView.RenderMode mRenderMode = FlutterView.RenderMode.surface;
  @NonNull FlutterView.TransparencyMode mTransparencyMode = FlutterView.TransparencyMode.opaque;
  /**
   * Used only when no cover view is set; the view then wraps it in a new ImageView.
   */
  @NonNull Drawable mCoverDrawable = new ColorDrawable(Color.WHITE);
  /**
   * Null by default. When set, the view adds it as a child, so it must not already have a parent.
   * A View can have only one parent, so reusing one cover view across two build calls fails on the
   * second.
   */
  View mCoverView;
  private Context mContext;

  /**
   * Constructs a {@link DynamicFlutterViewBuilderV2} that uses the given {@code context}.
   */
  public DynamicFlutterViewBuilderV2(@NonNull Context context) {
    this.mContext = context;
  }

  /**
   * Creates and returns a {@link DynamicFlutterViewV2} with the desired properties.
   */
  public DynamicFlutterViewV2 build() {
    return new DynamicFlutterViewV2(mContext,this);
  }

  /**
   * Sets the {@code FlutterView}'s cover Drawable that will be shown when render no prepared.
   */
  public DynamicFlutterViewBuilderV2 setCoverDrawable(@NonNull Drawable drawable) {
   this.mCoverDrawable =drawable;
   return this;
  }

  /**
   * 设置自定义占位View,接入方可以自行对此view进行样式的相关设置
   */
  public DynamicFlutterViewBuilderV2 setCoverView(@NonNull View view) {
    this.mCoverView=view;
    return this;
  }

  /**
   * Sets whether {@code FlutterView} was rendered as a {@link android.view.TextureView} or a {@link
   * android.view.SurfaceView}.
   *
   * <p>{@link io.flutter.embedding.android.FlutterView.RenderMode#surface} displays a {@code
   * FlutterView}'s Flutter content in a {@link android.view.SurfaceView}.
   *
   * <p>{@link io.flutter.embedding.android.FlutterView.RenderMode#texture} displays a {@code
   * FlutterView}'s Flutter content in a {@link android.view.TextureView}.
   */
  public DynamicFlutterViewBuilderV2 setRenderMode(@NonNull FlutterView.RenderMode mode) {
    this.mRenderMode =mode;
    return this;
  }

  /**
   * Sets whether a {@code FlutterView}'s pixels are opaque or transparent.
   */
  public DynamicFlutterViewBuilderV2 setTransparencyMode(@NonNull FlutterView.TransparencyMode mode) {
    this.mTransparencyMode = mode;
    return this;
  }
}
