/*
 * Stand-in for Fast Android Networking's error: the HTTP status of a non-2xx answer, or 0 when no
 * answer (or no JSON object) came back.
 */
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;

    public ANError(int errorCode, String detail) {
        super(detail);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
