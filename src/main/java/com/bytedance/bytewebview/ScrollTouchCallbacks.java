/*
 * Declares hooks for touch, generic motion, scroll and over-scroll, touch interception and content
 * drawing; the WebView container implements every one of them with a false return or an empty
 * body.
 */
package com.bytedance.bytewebview;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface ScrollTouchCallbacks {
    boolean touchEventCompat(MotionEvent event);
    void overScrolledCompat(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    boolean genericMotionCompat(MotionEvent event);
    void scrollChangedCompat(int l, int t, int oldl, int oldt);
    boolean interceptTouch(MotionEvent event);
    boolean overScrollByCompat(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);
    void drawContent(Canvas canvas);
}
