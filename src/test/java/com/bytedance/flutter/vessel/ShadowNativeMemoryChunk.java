/*
 * Robolectric swaps these static methods in for the chunk's native ones in any test that lists
 * this class among its shadows. Each address is an off-heap pointer from allocateMemory that
 * nativeFree releases, and every copy goes through Unsafe without bounds checks, so callers must
 * keep offset plus count inside both the array and the chunk.
 */
package com.bytedance.flutter.vessel;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import sun.misc.Unsafe;

/**
 * The image pipeline's native memory chunks on the JVM: the pipeline's native library is built for
 * devices only, so its six memory calls are done here with the JVM's own off-heap memory.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    private static final Unsafe UNSAFE;

    static {
        try {
            // The instance is read from its private field by reflection, because Unsafe.getUnsafe
            // rejects callers loaded outside the boot class path.
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        return UNSAFE.allocateMemory(size);
    }

    @Implementation
    protected static void nativeFree(long address) {
        UNSAFE.freeMemory(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        // The array offset is added to the byte array base offset, so copying starts at
        // array[offset].
        UNSAFE.copyMemory(null, address, array, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        UNSAFE.copyMemory(array, Unsafe.ARRAY_BYTE_BASE_OFFSET + offset, null, address, count);
    }

    @Implementation
    protected static void nativeMemcpy(long dst, long src, int count) {
        // The two-address form takes the source first, the reverse of this method's parameter
        // order.
        UNSAFE.copyMemory(src, dst, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return UNSAFE.getByte(address);
    }
}
