// Stand-in for the TTNet retrofit fork: ExtraInfo: an object handed along with the request (kept, not sent).
package com.bytedance.retrofit2.a0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface d_2 {
}
