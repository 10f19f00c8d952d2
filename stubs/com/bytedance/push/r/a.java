// Stand-in for the push SDK listener marker interface (obfuscated com.bytedance.push.r.a).
package com.bytedance.push.r;

public interface a {
}
