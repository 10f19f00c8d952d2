package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import com.facebook.drawee.backends.pipeline.c;

import f.c.f.a.a.a;

/**
 * Wraps one animated image and draws its frames into a single reused bitmap. getFrame returns null
 * until intCodec has succeeded.
 */
public class AnimatedImageCodec extends ImageCodec {

  private f.c.h.f.a mAnimatedImage;
  private a mAnimationBackend;
  private boolean isInit;
  private Bitmap mLastBitmap;
  private int mWidth;
  private int mHeight;
  private int mRenderWidth;
  private int mRenderHeight;

  AnimatedImageCodec(f.c.h.f.a mAnimatedImage, int renderWidth, int renderHeight) {
    this.mAnimatedImage = mAnimatedImage;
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
      // The bitmap is created once, at the render size or at the image's own size. The same check
      // in intCodec decides which, and that keeps it in step with the draw bounds.
      if (mLastBitmap == null) {
        if (mAnimatedImage.k() != null && mAnimatedImage.k().e() != null
            && mAnimatedImage.k().e().f()) {
          mLastBitmap = Bitmap.createBitmap(mRenderWidth, mRenderHeight,
              Bitmap.Config.ARGB_8888);
        } else {
          mLastBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        }
      }
      Canvas canvas = new Canvas(mLastBitmap);
      // Clearing with SRC makes the whole bitmap transparent, so pixels from the previous frame
      // don't show under transparent parts of this one.
      canvas.drawColor(0, PorterDuff.Mode.SRC);
      mAnimationBackend.k(null, canvas, index);
      // Every call returns the same bitmap, and the next call draws over it.
      return mLastBitmap;
    }
    return null;
  }

  @Override
  boolean intCodec(Context context) {
    // Repeat calls keep the first setup.
    if (isInit) {
      return true;
    }
    if (mAnimatedImage == null || mAnimatedImage.getWidth() <= 0
        || mAnimatedImage.getHeight() <= 0) {
      return false;
    }
    mWidth = mAnimatedImage.getWidth();
    mHeight = mAnimatedImage.getHeight();
    f.c.f.a.c.a animationInfo = (f.c.f.a.c.a) c.b().d(context).b(mAnimatedImage);
    if (animationInfo == null) {
      return false;
    }
    mAnimationBackend = animationInfo.d();
    if (mAnimationBackend == null || mAnimationBackend.a() <= 0) {
      return false;
    }
    // Draw frames at the requested render size
    if (mAnimatedImage.k().e().f()) {
      mAnimationBackend.d(new Rect(0, 0, mRenderWidth, mRenderHeight));
    }
    isInit = true;
    return true;
  }

  boolean isClosed() {
    return mAnimatedImage.isClosed();
  }
}
