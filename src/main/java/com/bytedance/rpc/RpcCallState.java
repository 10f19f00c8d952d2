package com.bytedance.rpc;

import android.os.Handler;

import com.bytedance.rpc.internal.RpcTimeoutTask;
import com.bytedance.rpc.transport.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class RpcCallState {
    private HttpRequest transport;
    private RpcException exception;
    private RpcTimeoutTask timeoutTask;
    private long startTime;
    long connectTime;
    private long transportTime;
    private RpcInvocation invocation;
    List<RpcException> exceptions;
    long endTime;

    RpcCallState(RpcInvocation invocation) {
        this.invocation = invocation;
    }

    /**
     * After this, isStarted() is true as long as startTimeout has set startTime.
     */
    void release() {
        cancelTimer();
        timeoutTask = null;
    }

    /**
     * Drops references so the state can be reused. exception and the recorded times are not reset.
     */
    void recycle() {
        invocation = null;

        if (exceptions != null) {
            exceptions.clear();
            exceptions = null;
        }

        if (transport != null) {
            transport = null;
        }

        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * 请求异常
     */
    public RpcException getException() {
        return exception;
    }

    /**
     * 请求结束时间
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * 开始请求时间
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 连接耗时
     */
    public long getConnectTime() {
        return connectTime;
    }

    /**
     * 传输开始时间
     */
    public long getTransportTime() {
        return transportTime;
    }

    /**
     * 请求参数
     */
    public RpcInvocation getInvocation() {
        return invocation;
    }

    public HttpRequest getTransport() {
        return transport;
    }

    /**
     * 是否开始请求
     */
    public boolean isStarted() {
        // This is true only after startTimeout has run and release() has cleared the timer.
        return timeoutTask == null && startTime > 0;
    }

    HttpRequest attachTransport(HttpRequest request) {
        this.transport = request;
        transportTime = System.currentTimeMillis();
        return request;
    }

    /**
     * exception holds the latest error; exceptions keeps every error recorded, in order. Null is
     * ignored.
     */
    public void recordException(RpcException e) {
        if (e != null) {
            exception = e;
            synchronized (this) {
                if (exceptions == null) {
                    exceptions = new ArrayList<>();
                }
                exceptions.add(e);
            }
        }
    }

    /**
     * 取消超时
     */
    void cancelTimer() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
    }

    /**
     * 重新设置调用参数
     */
    void setInvocation(RpcInvocation invocation) {
        this.invocation = invocation;
    }

    /**
     * 启动超时
     */
    void startTimeout(Handler handler, int what) {
        // invocation must already be set. Any earlier timer is cancelled first so only one is
        // live, and startTime restarts on every call.
        int invocationId = invocation.getInvocationId();
        long timeout = invocation.getRequest().getTimeout();

        cancelTimer();
        startTime = System.currentTimeMillis();
        this.timeoutTask = new RpcTimeoutTask(handler, timeout, what, invocationId, false);
        this.timeoutTask.start();
    }
}
