// Stand-in for the TTNet retrofit fork: PartMap: a Map<String, c0.h> argument whose entries become multipart parts.
package com.bytedance.retrofit2.a0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface v {
    String encoding() default "binary";
}
