/*
 * Stand-in for the host app SDK's request failure (com.jingdong.jdsdk.network.toolbox.HttpError):
 * an IO failure, a non-200 status or an unparsable body.
 */
package com.jingdong.jdsdk.network.toolbox;

public class HttpError {
    private final String message;

    HttpError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "HttpError: " + message;
    }
}
