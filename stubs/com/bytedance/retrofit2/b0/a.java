// Stand-in for the TTNet retrofit fork: Interceptor and its Chain.
package com.bytedance.retrofit2.b0;

import com.bytedance.retrofit2.v;
import com.bytedance.retrofit2.z.c;

public interface a {
    /** Intercepts one call: usually returns chain.b(request), possibly with a changed request. */
    v a(a_2 chain) throws Exception;

    interface a_2 {
        /** The request. */
        c S();

        /** Passes the request on and returns the response. */
        v b(c request) throws Exception;
    }
}
