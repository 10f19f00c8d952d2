// Stand-in for Fresco's animated-base AnimatedImage interface (not on this build's class path).
package com.facebook.imagepipeline.animated.base;

public interface AnimatedImage {
    int getWidth();

    int getHeight();

    int getFrameCount();

    int[] getFrameDurations();

    int getLoopCount();

    boolean doesRenderSupportScaling();
}
