// Stand-in for TTNet's legacy HTTP header type (com.ss.android.http.legacy.Header): a name/value pair.
package com.ss.android.http.legacy;

public interface Header {
    String getName();

    String getValue();
}
