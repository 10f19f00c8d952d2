// Stand-in for the TTNet retrofit fork: Converter between a declared type and a typed body, and
// its Factory (a), whose methods answer null for types they do not handle.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.c0.g_2;
import com.bytedance.retrofit2.c0.h;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface f_2<F, T> {
    T convert(F value) throws IOException;

    abstract class a {
        public f_2<?, h> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                              Annotation[] methodAnnotations, q retrofit) {
            return null;
        }

        public f_2<g_2, ?> responseBodyConverter(Type type, Annotation[] annotations, q retrofit) {
            return null;
        }
    }
}
