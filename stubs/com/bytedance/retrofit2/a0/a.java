// Stand-in for the TTNet retrofit fork: AddCommonParam: a boolean argument; true adds the TTNet common parameters to the query.
package com.bytedance.retrofit2.a0;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface a {
}
