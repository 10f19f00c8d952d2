/*
 * Source of a response's content: its media type, byte stream and length.
 */
package com.bytedance.rpc.transport;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseBody {

    String getContentType();

    InputStream openStream() throws IOException;

    long getContentLength() throws IOException;
}
