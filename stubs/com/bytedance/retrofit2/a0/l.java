// Stand-in for the TTNet retrofit fork: HeaderList: a List<z.b> argument whose headers are added to the request.
package com.bytedance.retrofit2.a0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface l {
}
