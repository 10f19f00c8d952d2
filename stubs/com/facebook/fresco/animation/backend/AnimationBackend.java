// Stand-in for Fresco's animated-drawable AnimationBackend interface (not on this build's class
// path).
package com.facebook.fresco.animation.backend;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public interface AnimationBackend {
    int getFrameCount();

    boolean drawFrame(Drawable parent, Canvas canvas, int frameNumber);

    void setBounds(Rect bounds);

    void clear();
}
