/*
 * Runtime-visible annotation, on a service method or interface, naming the serialization type used
 * for that method's request body.
 */
package com.bytedance.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.bytedance.rpc.serialize.SerializeType;

/**
 * Serialization of a service method's body.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RpcSerialize {
    SerializeType value();
}
