// Stand-in for the TTNet retrofit fork: HTTP request annotation with a free method; "{NAME}" takes the method from an @o parameter.
package com.bytedance.retrofit2.a0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface j {
    String method();

    String path() default "";

    boolean hasBody() default false;
}
