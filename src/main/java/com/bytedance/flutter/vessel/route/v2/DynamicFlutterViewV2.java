/*
 * A FlutterView that stacks a cover view over the Flutter content so something can be shown while
 * rendering is not yet ready. The builder supplies a custom cover view, or else an ImageView
 * showing the builder's drawable, and the cover starts hidden. Once onPrepared runs, the cover is
 * replaced by an empty ImageView. From then on, showCover fills it with a bitmap captured from the
 * attached renderer instead of showing the original placeholder. State moves only from PREPARING
 * to PREPARED, so the swap happens once.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.flutter.vessel.support.NonNull;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

/**
 * @Desc 动态FlutterView V2版本
 */
public class DynamicFlutterViewV2 extends FlutterView {

  /**
   * 记住此view的状态，以免重复操作
   */
  private State currentState= State.PREPARING;
  /**
   * 用于显示占位视图的View,默认是一个单调色图片，如果外部传入自定义view，需要外部自行决定展示与否的机制
   */
  private View mCoverView;

  /**
   * 内置到{@link #mCoverView}中
   */
  @Deprecated
  private Drawable mCoverDrawable;

  /**
   * Field initializers run after the FlutterView constructor returns, so this captures whatever
   * child sits at index 0 at that point, before the cover view is added.
   */
  private RenderSurface mFlutterView = (RenderSurface) getChildAt(0);

  /**
   * A custom cover view takes precedence, and in that case the builder's drawable is ignored. The
   * cover is added last, so it draws above earlier children.
   */
  public DynamicFlutterViewV2(@NonNull Context context, DynamicFlutterViewBuilderV2 builder) {
    super(context, builder.mRenderMode, builder.mTransparencyMode);
    if(builder.mCoverView!=null){
      mCoverView=builder.mCoverView;
    }else {
      mCoverDrawable = builder.mCoverDrawable;
      mCoverView=new ImageView(context);
      ((ImageView)mCoverView).setImageDrawable(mCoverDrawable);
    }
    addView(mCoverView);
    mCoverView.setVisibility(GONE);
  }

  @Override
  public void detachFromFlutterEngine() {
    // After detaching, a SurfaceView render surface is set back to full opacity.
    super.detachFromFlutterEngine();
    if (mFlutterView instanceof SurfaceView) {
      ((SurfaceView) mFlutterView).setAlpha(1);
    }
  }

  public View getCoverView(){
    return mCoverView;
  }

  public void hideCover(){
    // Calling onPrepared first means that hiding always leaves the screenshot ImageView in place,
    // never the original placeholder.
    onPrepared();
    mCoverView.setVisibility(GONE);
  }

  public void onPrepared(){
    // Guards against repeat calls, which would otherwise replace the cover view again and drop any
    // bitmap already set on it.
    if(currentState==State.PREPARED){
      return;
    }
    currentState=State.PREPARED;
    //先移除占位View
    removeView(mCoverView);
    //最后新建一个ImageView作为截屏显示的载体
    mCoverView = new ImageView(getContext());
    // The new ImageView has no image yet, so it shows nothing until showScreenShotCover sets a
    // bitmap.
    addView(mCoverView);
  }

  /**
   * 去除底色
   */
  public void setTransparentBackground(){
    // Only a SurfaceView render surface is changed; a TextureView surface is left as it is.
    if (mFlutterView instanceof SurfaceView) {
      ((SurfaceView) mFlutterView).setBackgroundColor(Color.TRANSPARENT);
    }
  }

  public void showCover(){
    // Before preparation the placeholder is shown as built; after it, a live screenshot is shown
    // instead.
    if(currentState==State.PREPARED){
      showScreenShotCover();
    }else {
      mCoverView.setVisibility(VISIBLE);
    }
  }

  @Deprecated
  public void showOriginalCover(){
    mCoverView.setVisibility(VISIBLE);
  }

  /**
   * 使用截屏作为视图显示
   */
  public void showScreenShotCover(){
    // 用截屏作为View
    FlutterRenderer flutterRenderer = mFlutterView.getAttachedRenderer();
    // If there is no attached renderer or no bitmap can be captured, the cover keeps its current
    // image and visibility.
    if (flutterRenderer!=null&&flutterRenderer.getBitmap() != null) {
      ((ImageView)mCoverView).setImageBitmap(flutterRenderer.getBitmap());
      mCoverView.setVisibility(VISIBLE);
    }
  }

  //忽略悬停事件
  @Override
  public boolean onHoverEvent(@NonNull MotionEvent event) {
    // Returning false reports hover events as unhandled.
    return false;
  }

  enum State{
    PREPARING,
    PREPARED,
  }
}
