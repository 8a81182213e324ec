/*
 * Stand-in for the AR service's world tracking configuration: made for a session, then passed to
 * its isSupported and configure.
 */
package com.huawei.hiar;

public class ARWorldTrackingConfig {
    final ARSession session;

    public ARWorldTrackingConfig(ARSession session) {
        this.session = session;
    }
}
