// Stand-in for the TTNet retrofit fork: Headers annotation ("Name: value" lines).
package com.bytedance.retrofit2.a0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface m {
    String[] value();
}
