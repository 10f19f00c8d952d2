// Stand-in for TTNet's INetworkApi: generic GET and multipart POST services returning text.
package com.bytedance.ttnet;

import com.bytedance.retrofit2.a0.a;
import com.bytedance.retrofit2.a0.d_2;
import com.bytedance.retrofit2.a0.e0;
import com.bytedance.retrofit2.a0.h;
import com.bytedance.retrofit2.a0.l;
import com.bytedance.retrofit2.a0.p;
import com.bytedance.retrofit2.a0.s;
import com.bytedance.retrofit2.a0.v;
import com.bytedance.retrofit2.a0.z;
import com.bytedance.retrofit2.b;

import java.util.List;
import java.util.Map;

public interface INetworkApi {
    @h
    b<String> doGet(@a boolean addCommonParams, int maxLength, @e0 String url,
                    @z(encode = true) Map<String, String> query,
                    @l List<com.bytedance.retrofit2.z.b> headers, @d_2 Object extraInfo);

    @p
    @s
    b<String> postMultiPart(int maxLength, @e0 String url, @z(encode = true) Map<String, String> query,
                            @v Map<String, com.bytedance.retrofit2.c0.h> parts,
                            @l List<com.bytedance.retrofit2.z.b> headers);
}
