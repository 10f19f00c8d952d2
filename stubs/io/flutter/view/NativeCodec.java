// Stand-in for NativeCodec of a forked Flutter engine, named by the vessel bridge. Plain holder.
package io.flutter.view;

public class NativeCodec {
    public int frameCount;
    public int width;
    public int height;
    public int repeatCount;
    public int[] frameDurations;
    public Object codec;
}
