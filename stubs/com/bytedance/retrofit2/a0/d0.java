// Stand-in for the TTNet retrofit fork: Streaming marker (the body is handed over unread; this stand-in still reads it whole).
package com.bytedance.retrofit2.a0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface d0 {
}
