/*
 * Stand-in for the host app SDK's image failure (JDFailReason): the cause of the failure.
 */
package com.jingdong.app.util.image.assist;

public class JDFailReason {
    private final Throwable cause;

    public JDFailReason(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }
}
