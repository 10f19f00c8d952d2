// Stand-in for the TTNet retrofit fork: TypedInput, a response or request body that can be read.
package com.bytedance.retrofit2.c0;

import java.io.IOException;
import java.io.InputStream;

public interface g_2 {
    /** Mime type, or null. */
    String a();

    /** A fresh stream over the body. */
    InputStream b() throws IOException;

    long length();
}
