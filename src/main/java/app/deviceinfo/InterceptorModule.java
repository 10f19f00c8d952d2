package app.deviceinfo;

/**
 * A module that hooks into the network stack once it is started with the start time the native
 * side hands over.
 */
public abstract class InterceptorModule {
    protected abstract Object startInterceptor(long startTime);
}
