// Stand-in for Fresco's animated-base CloseableAnimatedImage (the Fresco animated modules are not
// on this build's class path). The pipeline of this build decodes no animated images, so no
// instance is ever made; members are those the vessel's image service calls.
package com.facebook.imagepipeline.image;

import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;

public class CloseableAnimatedImage extends CloseableImage {
    private AnimatedImageResult imageResult;

    public CloseableAnimatedImage(AnimatedImageResult imageResult) {
        this.imageResult = imageResult;
    }

    public synchronized AnimatedImageResult getImageResult() {
        return imageResult;
    }

    public synchronized AnimatedImage getImage() {
        return imageResult == null ? null : imageResult.getImage();
    }

    @Override
    public int getSizeInBytes() {
        return 0;
    }

    @Override
    public void close() {
        imageResult = null;
    }

    @Override
    public synchronized boolean isClosed() {
        return imageResult == null;
    }

    @Override
    public int getWidth() {
        AnimatedImage image = getImage();
        return image == null ? 0 : image.getWidth();
    }

    @Override
    public int getHeight() {
        AnimatedImage image = getImage();
        return image == null ? 0 : image.getHeight();
    }

    @Override
    public QualityInfo getQualityInfo() {
        return ImmutableQualityInfo.FULL_QUALITY;
    }
}
