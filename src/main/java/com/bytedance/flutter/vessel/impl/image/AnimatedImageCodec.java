/*
 * Wraps a Fresco animated image so that single frames can be drawn on request into one reusable
 * bitmap. intCodec must succeed first. It records the image's own size and gets an animation
 * backend from Fresco's animated drawable factory. When the image's renderer supports scaling, it
 * also bounds that backend to the requested render size. After that, getFrame clears and redraws
 * the same cached bitmap for each index, and close releases the backend, the image and that
 * bitmap.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;

public class AnimatedImageCodec extends ImageCodec {

  private CloseableAnimatedImage mAnimatedImage;
  private AnimationBackend mAnimationBackend;
  /**
   * Set only after intCodec has stored a backend with at least one frame; until then getFrame
   * returns null.
   */
  private boolean isInit;
  /**
   * Created on the first successful getFrame and redrawn on every later call, so each caller
   * receives this same Bitmap instance, overwritten by the next frame.
   */
  private Bitmap mLastBitmap;
  private int mWidth;
  private int mHeight;
  private int mRenderWidth;
  private int mRenderHeight;

  AnimatedImageCodec(CloseableAnimatedImage animatedImage, int renderWidth, int renderHeight) {
    this.mAnimatedImage = animatedImage;
    this.mRenderWidth = renderWidth;
    this.mRenderHeight = renderHeight;
  }

  void close() {
    mAnimationBackend.clear();
    if (mAnimatedImage != null) {
      mAnimatedImage.close();
    }
    if (mLastBitmap != null) {
      mLastBitmap.recycle();
    }
  }

  @Override
  Bitmap getFrame(int index) {
    if (isInit && mAnimationBackend != null && mWidth > 0 && mHeight > 0) {
      if (mLastBitmap == null) {
        // The bitmap size matches the backend bounds. A scalable image gets the render size set in
        // intCodec, for example 100x100 requested for a 400x400 GIF gives a 100x100 bitmap.
        // Otherwise the bitmap takes the image's own size.
        if (mAnimatedImage.getImageResult() != null && mAnimatedImage.getImageResult().getImage() != null
            && mAnimatedImage.getImageResult().getImage().doesRenderSupportScaling()) {
          mLastBitmap = Bitmap.createBitmap(mRenderWidth, mRenderHeight,
              Bitmap.Config.ARGB_8888);
        } else {
          mLastBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        }
      }
      Canvas canvas = new Canvas(mLastBitmap);
      // Color 0 with SRC mode makes every pixel transparent, so transparent areas of the new frame
      // don't show pixels left from the previous one.
      canvas.drawColor(0, PorterDuff.Mode.SRC);
      mAnimationBackend.drawFrame(null, canvas, index);
      return mLastBitmap;
    }
    return null;
  }

  @Override
  boolean intCodec(Context context) {
    // Repeated calls return true without creating a second backend.
    if (isInit) {
      return true;
    }
    if (mAnimatedImage == null || mAnimatedImage.getWidth() <= 0
        || mAnimatedImage.getHeight() <= 0) {
      return false;
    }
    mWidth = mAnimatedImage.getWidth();
    mHeight = mAnimatedImage.getHeight();
    AnimatedDrawable2 animationInfo = (AnimatedDrawable2) Fresco.getImagePipelineFactory().getAnimatedDrawableFactory(context).createDrawable(mAnimatedImage);
    if (animationInfo == null) {
      return false;
    }
    mAnimationBackend = animationInfo.getAnimationBackend();
    if (mAnimationBackend == null || mAnimationBackend.getFrameCount() <= 0) {
      return false;
    }
    // Draw frames at the requested render size
    if (mAnimatedImage.getImageResult().getImage().doesRenderSupportScaling()) {
      mAnimationBackend.setBounds(new Rect(0, 0, mRenderWidth, mRenderHeight));
    }
    isInit = true;
    return true;
  }

  boolean isClosed() {
    return mAnimatedImage.isClosed();
  }
}
