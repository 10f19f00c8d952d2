// Stand-in for the socialbase downloader's failure.
package com.ss.android.socialbase.downloader.exception;

/**
 * Carries a numeric code beside the message; getErrorMessage simply returns getMessage().
 */
public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
