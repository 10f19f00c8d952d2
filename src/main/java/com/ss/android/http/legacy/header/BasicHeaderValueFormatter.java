package com.ss.android.http.legacy.header;

import com.bytedance.frameworks.baselib.network.http.util.CharArrayBuffer;
import com.ss.android.http.legacy.BufferedHeader;
import com.ss.android.http.legacy.Header;

@Deprecated
public class BasicHeaderValueFormatter {


	/**
     * A default instance of this class, for use as default or fallback.
     * Note that {@link BasicHeaderValueFormatter} is not a singleton, there
     * is no strict need to use this instance.
     */
    public final static
    BasicHeaderValueFormatter DEFAULT = new BasicHeaderValueFormatter();
    

    
    /**
     * Formats a header into a buffer.
     *
     * @param buffer     a buffer already prepared for appending
     * @param header     the header to format
     */
    protected void formatHeader(final CharArrayBuffer buffer, Header header) {

        // buffer size estimate for worst case
        // two bytes count for ": "
        final String name = header.getName();
        final String value= header.getValue();
        // Reserves the name, two chars for ": " and the value; "Host" with "a.com" needs 4 + 2 + 5
        // = 11 chars.
        int len = name.length() + 2;
        if (value != null) {
            len += value.length();
        }
        buffer.ensureCapacity(len);

        buffer.append(name);
        buffer.append(": ");
        // A null value still yields the "name: " prefix with nothing after it.
        if (value != null) {
            buffer.append(value);
        }
    }
    
    
    /**
     * Formats a header.
     * If the argument is a {@link BufferedHeader BufferedHeader}, the 
     * contained buffer is returned. Otherwise, the header is
     * formatted in a new buffer.
     * Subclasses can override this method for customized formatting of
     * header elements.
     *
     * @param buffer     a buffer into which this method calls initBuffer, or null
     * @param header     the header to format
     *
     * @return   a buffer holding the formatted header, never null
     */
    public CharArrayBuffer format(final CharArrayBuffer buffer, final Header header) {

        if (header == null) {
            throw new IllegalArgumentException("Header may not be null");
        }
        CharArrayBuffer result = null;
        // A buffered header already holds its formatted line, so its own buffer is returned and
        // the caller's buffer is left untouched.
        if (header instanceof BufferedHeader) {
            result = ((BufferedHeader)header).getBuffer();
        } else {
            result = initBuffer(buffer);
            formatHeader(result, header);
        }

        return result;
    }
    
    
    /**
     * Prepares a buffer for formatting: clears the given one,
     * or creates a new one if none is given.
     *
     * @param buffer    the buffer to reuse, or null
     *
     * @return  an empty buffer
     */
    protected CharArrayBuffer initBuffer(final CharArrayBuffer buffer) {
        CharArrayBuffer result = null;
        // A reused caller buffer is cleared, so whatever it held is discarded.
        if (buffer != null) {
            buffer.clear();
            result = buffer;
        } else {
            // 64 is only the starting size; formatHeader grows it through ensureCapacity.
            result = new CharArrayBuffer(64);
        }
        return result;
    }


}
