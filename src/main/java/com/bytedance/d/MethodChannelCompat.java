/*
 * A channel carries calls both ways. setMethodCallHandler installs the handler that receives
 * incoming MethodCallCompat calls along with a Result to answer, and invokeMethod sends a call
 * out, with or without a Result for the reply. A Result is answered through success, error or
 * notImplemented.
 */
package com.bytedance.d;

/**
 * Embedding-neutral form of a Flutter MethodChannel. createMethodChannel returns a Channel.
 */
public interface MethodChannelCompat {

    interface MethodCallHandler {
        void onMethodCall(MethodCallCompat call, Result result);
    }

    interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    abstract class ResultBase implements Result {
    }

    abstract class Channel implements MethodChannelCompat {
        public abstract void setMethodCallHandler(MethodCallHandler handler);

        public abstract void invokeMethod(String method, Object arguments, Result result);

        public abstract void invokeMethod(String method, Object arguments);
    }
}
