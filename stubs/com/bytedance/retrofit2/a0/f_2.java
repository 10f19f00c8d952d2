// Stand-in for the TTNet retrofit fork: FieldMap: a Map argument whose entries become form fields.
package com.bytedance.retrofit2.a0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface f_2 {
    boolean encode() default false;
}
