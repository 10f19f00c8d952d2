// Stand-in for the security SDK's TTNet service interface (com.bytedance.mobsec.matrix.utils.m.TN):
// p1 posts a body to the given absolute url, p2 gets it, both with the given header list. It goes
// through the TTNet retrofit stand-in.
package com.bytedance.mobsec.matrix.utils.m;

import com.bytedance.retrofit2.a0.e0;
import com.bytedance.retrofit2.a0.h;
import com.bytedance.retrofit2.a0.l;
import com.bytedance.retrofit2.a0.s;
import com.bytedance.retrofit2.c0.e_2;
import com.bytedance.retrofit2.c0.g_2;

import java.util.List;

public interface TN {
    @s("")
    com.bytedance.retrofit2.b<g_2> p1(@e0 String url, @l List<com.bytedance.retrofit2.z.b> headers,
                                      @com.bytedance.retrofit2.a0.b e_2 body);

    @h("")
    com.bytedance.retrofit2.b<g_2> p2(@e0 String url, @l List<com.bytedance.retrofit2.z.b> headers);
}
