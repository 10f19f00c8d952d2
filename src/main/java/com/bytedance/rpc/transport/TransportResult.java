/*
 * Outcome of one transport call, made with TransportResultBuilder. setResultOrError sorts a value
 * into the body or the exception, and build copies the url, body, exception and error message into
 * the result. The builder also accepts timing, headers, status code and retry count, but build
 * copies none of these.
 */
package com.bytedance.rpc.transport;

import com.bytedance.rpc.RpcException;

import java.util.Map;

/**
 * Result of a transport call.
 */
public class TransportResult {

    /**
     * The fields are package-private, so code in this package reads them directly.
     */
    String url;

    /**
     * only for exception.
     */
    RpcException exception;

    /**
     * ResultBody if success.
     */
    Object body;

    String errorMessage;

    /**
     * Only these four values carry over from the builder.
     */
    private TransportResult(TransportResultBuilder builder){
        this.errorMessage = builder.errorMessage;
        this.url = builder.url;
        this.body = builder.body;
        this.exception = builder.exception;

    }


    public static class TransportResultBuilder {

        /**
         * The timing, header, status and retry fields live only on the builder.
         */
        long costTime;

        String url;

        Map<String, String> headers;

        String errorMessage;

        int statusCode;

        long parseTime;

        int retryCount;

        long startTime;

        long receiveTime;

        long sendTime;

        Object body;

        RpcException exception;

        private TransportResultBuilder self(){
            return this;
        }

        public TransportResultBuilder setCostTime(long costTime){
            this.costTime = costTime;
            return self();
        }

        public TransportResultBuilder setUrl(String url){
            this.url = url;
            return self();
        }

        public TransportResultBuilder setHeaders(Map<String, String> headers){
            this.headers = headers;
            return self();
        }

        public TransportResultBuilder setStatusCode(int statusCode){
            this.statusCode = statusCode;
            return self();
        }

        public TransportResultBuilder setErrorMessage(String errorMessage){
            this.errorMessage = errorMessage;
            return self();
        }

        public TransportResultBuilder setParseTime(long parseTime){
            this.parseTime = parseTime;
            return self();
        }

        public TransportResultBuilder setRetryCount(int retryCount){
            this.retryCount = retryCount;
            return self();
        }

        public TransportResultBuilder setStartTime(long startTime){
            this.startTime = startTime;
            return self();
        }

        public TransportResultBuilder setReceiveTime(long receiveTime){
            this.receiveTime = receiveTime;
            return self();
        }

        public TransportResultBuilder setSendTime(long sendTime){
            this.sendTime = sendTime;
            return self();
        }


        /**
         * Examples: an RpcException marked as an http error with code 404 sets statusCode to 404
         * and errorMessage to its message, replacing values set earlier; other RpcExceptions only
         * set the exception; any other Throwable is wrapped through RpcException.from.
         */
        public TransportResultBuilder setResultOrError(Object resultOrException){
            if (resultOrException instanceof Throwable) {
                if (resultOrException instanceof RpcException) {
                    exception = (RpcException) resultOrException;
                    if (exception.isHttpError()) {
                        statusCode = exception.getCode();
                        errorMessage = exception.getMessage();
                    }
                } else {
                    exception = RpcException.from((Throwable) resultOrException).build();
                }
            } else {
                // Any non-throwable value becomes the body, null included.
                body = resultOrException;
            }
            return self();
        }

        public TransportResult build(){
            return new TransportResult(this);
        }
    }

}
