// Stand-in for the TTNet retrofit fork: Url: the argument is the request url, absolute or relative to the base url.
package com.bytedance.retrofit2.a0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface e0 {
}
