// Stand-in for the TTNet retrofit fork: Callback of an enqueued call.
package com.bytedance.retrofit2;

public interface e_2<T> {
    void onResponse(b<T> call, v<T> response);

    void onFailure(b<T> call, Throwable t);
}
