// Stand-in for Fresco's animated-base AnimatedImageResult (not on this build's class path).
package com.facebook.imagepipeline.animated.base;

public class AnimatedImageResult {
    private final AnimatedImage image;

    public AnimatedImageResult(AnimatedImage image) {
        this.image = image;
    }

    public AnimatedImage getImage() {
        return image;
    }
}
