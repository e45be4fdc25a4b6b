/*
 * Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves: the error text
 * of a WeiboException, for logging.
 */
package com.sina.weibo.sdk.openapi.models;

public class ErrorInfo {

    private final String error;

    private ErrorInfo(String error) {
        this.error = error;
    }

    public static ErrorInfo parse(String message) {
        // Keeps the text as is, unlike Weibo's SDK, which parses it as JSON.
        return new ErrorInfo(message);
    }

    @Override
    public String toString() {
        return "error: " + error;
    }
}
