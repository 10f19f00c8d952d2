// Stand-in for the TTNet retrofit fork: TypedOutput, a request body or multipart part.
package com.bytedance.retrofit2.c0;

import java.io.IOException;
import java.io.OutputStream;

public interface h {
    /** File name sent with a multipart part, or null. */
    String fileName();

    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
