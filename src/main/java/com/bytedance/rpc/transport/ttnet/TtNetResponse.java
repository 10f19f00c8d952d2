/*
 * Adapts a g_2 object to ResponseBody: content type and length come straight from it, and
 * openStream wraps the stream returned by b() so that each read, skip and mark call is forwarded
 * unchanged. Closing the wrapper also tells the optional close listener that the body is done.
 */
package com.bytedance.rpc.transport.ttnet;

import com.bytedance.retrofit2.c0.g_2;
import com.bytedance.rpc.transport.ResponseBody;
import com.bytedance.rpc.transport.ResponseCloseListener;

import java.io.IOException;
import java.io.InputStream;

public class TtNetResponse implements ResponseBody {
  /**
   * Source of all three answers; the constructor does not check it, so a null here fails on first
   * use.
   */
  private g_2 response;
  /**
   * May be null; it is only consulted when a stream from openStream is closed.
   */
  private ResponseCloseListener closeListener;

  public TtNetResponse(g_2 response, ResponseCloseListener closeListener) {
    this.response = response;
    this.closeListener = closeListener;
  }

  @Override
  public String getContentType() {
    return response.a();
  }

  @Override
  public InputStream openStream() throws IOException {
    // Fetched anew on each openStream call, so each call yields its own wrapper around whatever
    // b() returns then.
    final InputStream stream = response.b();
    InputStream wrapper = new InputStream() {
      @Override
      public int available() throws IOException {
        return stream.available();
      }

      @Override
      public void close() throws IOException {
        // The listener runs only after the stream closes without throwing; if close throws,
        // onClosed is skipped.
        stream.close();
        if (closeListener != null) {
          closeListener.onClosed();
        }
      }

      @Override
      public synchronized void mark(int readlimit) {
        stream.mark(readlimit);
      }

      @Override
      public boolean markSupported() {
        return stream.markSupported();
      }

      @Override
      public int read() throws IOException {
        return stream.read();
      }

      @Override
      public synchronized void reset() throws IOException {
        stream.reset();
      }

      @Override
      public long skip(long byteCount) throws IOException {
        return stream.skip(byteCount);
      }

      @Override
      public int read(byte[] buffer) throws IOException {
        return stream.read(buffer);
      }

      @Override
      public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return stream.read(buffer, byteOffset, byteCount);
      }
    };
    return wrapper;
  }

  @Override
  public long getContentLength() throws IOException {
    // Passed through unchanged, so any unknown-length value from g_2 reaches the caller as is.
    return response.length();
  }
}
