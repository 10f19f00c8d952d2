package com.bytedance.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.bytedance.rpc.serialize.SerializeType;

/**
 * Defaults of a service: common parameters, serialization and business parameter keys.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface RpcService {
    boolean commonParams() default true;

    SerializeType serialize() default SerializeType.JSON;

    String[] bizParams() default {};
}
