package com.bytedance.d;

/**
 * Embedding-neutral form of a Flutter MethodCall.
 */
public interface MethodCallCompat {
    String name();

    Object arguments();

    <T> T argument(String key);

    boolean hasArgument(String key);

    abstract class Stub implements MethodCallCompat {
    }
}
