// Stand-in for Fresco's animated-drawable AnimatedDrawable2 (not on this build's class path): a
// drawable that draws the frames of its backend.
package com.facebook.fresco.animation.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.facebook.fresco.animation.backend.AnimationBackend;

public class AnimatedDrawable2 extends Drawable {
    private final AnimationBackend backend;

    public AnimatedDrawable2(AnimationBackend backend) {
        this.backend = backend;
    }

    public AnimationBackend getAnimationBackend() {
        return backend;
    }

    @Override
    public void draw(Canvas canvas) {
        if (backend != null) {
            backend.drawFrame(this, canvas, 0);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
