// Stand-in for TTNet's request-context holder handed to legacy post helpers (carries nothing here).
package com.bytedance.ttnet.i;

public interface d_2 {
}
