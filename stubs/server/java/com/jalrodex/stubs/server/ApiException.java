package com.jalrodex.stubs.server;

/**
 * Thrown by a handler to answer with a status code other than success; the message is shown to
 * the user as a toast, so it reads as the app's own Chinese text.
 */
public class ApiException extends RuntimeException {

    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
