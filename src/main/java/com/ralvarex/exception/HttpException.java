package com.ralvarex.exception;

/**
 * A failed HTTP request: a network error, or an answer with an error status (its code).
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /**
     * The HTTP status of an error answer, 0 for a failure without one.
     */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
