/*
 * Lifecycle hooks that receive the NetworkRequest at start, response, error, retry and completion.
 */
package com.valneren.flutter.networkprotocol;

public interface NetworkCallback {
    void onStart(NetworkRequest networkRequest);
    void onResponse2(NetworkRequest networkRequest);
    void onError(NetworkRequest networkRequest);
    void onRetry(NetworkRequest networkRequest);
    void onComplete(NetworkRequest networkRequest);


}
