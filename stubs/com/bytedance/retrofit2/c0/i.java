// Stand-in for the TTNet retrofit fork: TypedString, a UTF-8 text body or part.
package com.bytedance.retrofit2.c0;

import java.nio.charset.StandardCharsets;

public class i extends e_2 {
    public i(String text) {
        super("text/plain; charset=UTF-8", (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }
}
