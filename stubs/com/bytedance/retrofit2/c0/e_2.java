// Stand-in for the TTNet retrofit fork: TypedByteArray, bytes with a mime type. It is both a
// request body (h) and the body of every response this stand-in returns (g_2).
package com.bytedance.retrofit2.c0;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class e_2 implements g_2, h {
    private final String mimeType;
    private final byte[] bytes;
    private final String fileName;

    public e_2(String mimeType, byte[] bytes) {
        this(mimeType, bytes, null);
    }

    public e_2(String mimeType, byte[] bytes, String fileName) {
        if (bytes == null) {
            throw new NullPointerException("bytes");
        }
        this.mimeType = mimeType == null ? "application/unknown" : mimeType;
        this.bytes = bytes;
        this.fileName = fileName;
    }

    /** The bytes. */
    public byte[] e() {
        return bytes;
    }

    @Override
    public String a() {
        return mimeType;
    }

    @Override
    public InputStream b() {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public String fileName() {
        return fileName;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }
}
