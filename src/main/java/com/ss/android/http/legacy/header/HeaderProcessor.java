package com.ss.android.http.legacy.header;

import com.ss.android.http.legacy.Header;

/**
 * A processor that handles a header.
 */
@Deprecated
public abstract class HeaderProcessor implements Cloneable {

    
    /**
     * Subclasses decide what handling a single header means.
     */
    public abstract void process(final Header header);    
    
}
