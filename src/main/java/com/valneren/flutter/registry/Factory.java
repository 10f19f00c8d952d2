/*
 * Builds an object on demand; ServiceRegistry.get calls create when it has no cached instance for
 * a key.
 */
package com.valneren.flutter.registry;

public interface Factory<T> {
    T create();
}
