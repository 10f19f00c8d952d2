// Stand-in for the TTNet retrofit fork: b, the obfuscated name of Call that most callers use.
package com.bytedance.retrofit2;

public interface b<T> extends Call<T> {
}
