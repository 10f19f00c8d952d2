// Stand-in for the TTNet retrofit fork: Call, one prepared request of a service method.
package com.bytedance.retrofit2;

public interface Call<T> {
    /** Executes the call on this thread. A non-2xx status throws HttpResponseException. */
    v<T> T() throws Exception;

    /** Executes the call on a worker thread and reports to the callback there. */
    void V(e_2<T> callback);

    void cancel();

    boolean isCanceled();
}
