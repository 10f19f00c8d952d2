package com.bytedance.rpc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Failure of an rpc call. The code is the http status for http errors; otherwise one of the
 * client's error codes (0 unknown, 1 not initialized, ...). Converters registered by the transport
 * turn its own exceptions into http errors.
 */
public class RpcException extends RuntimeException {
    private static final List<Converter> CONVERTERS = new CopyOnWriteArrayList<>();

    private final int code;
    private final boolean httpError;

    RpcException(int code, String message, boolean httpError, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.httpError = httpError;
    }

    public int getCode() {
        return code;
    }

    public boolean isHttpError() {
        return httpError;
    }

    /** The innermost cause, or this exception when it has none. */
    public Throwable getLastCause() {
        Throwable last = this;
        while (last.getCause() != null && last.getCause() != last) {
            last = last.getCause();
        }
        return last;
    }

    public static void addConverter(Converter converter) {
        if (converter != null) {
            CONVERTERS.add(converter);
        }
    }

    /** A builder describing the throwable: an RpcException is copied, anything else is converted. */
    public static Builder from(Throwable e) {
        if (e instanceof RpcException) {
            RpcException rpc = (RpcException) e;
            Builder builder = new Builder(rpc.code, rpc.getMessage(), rpc.getCause());
            builder.httpError = rpc.httpError;
            return builder;
        }
        String message = e == null ? "unknown error" : (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
        Builder builder = new Builder(0, message, e);
        for (Converter converter : CONVERTERS) {
            converter.convert(e, builder);
        }
        return builder;
    }

    public static Builder fromNew(int code, String message) {
        return new Builder(code, message, null);
    }

    public interface Converter {
        void convert(Throwable e, Builder builder);
    }

    public static class Builder {
        private int code;
        private String message;
        private boolean httpError;
        private final Throwable cause;

        Builder(int code, String message, Throwable cause) {
            this.code = code;
            this.message = message;
            this.cause = cause;
        }

        public Builder setHttpError(boolean httpError) {
            this.httpError = httpError;
            return this;
        }

        public Builder setStatus(int code, String message) {
            this.code = code;
            if (message != null) {
                this.message = message;
            }
            return this;
        }

        public RpcException build() {
            return new RpcException(code, message, httpError, cause);
        }
    }
}
