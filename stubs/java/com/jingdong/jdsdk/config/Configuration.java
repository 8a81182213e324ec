/*
 * Stand-in for the host app SDK's configuration (com.jingdong.jdsdk.config.Configuration): the
 * gateway host ("host:port", no scheme) is the system property jd.api.host, read at each call.
 */
package com.jingdong.jdsdk.config;

public class Configuration {
    public static String getCommonNewHost() {
        return System.getProperty("jd.api.host", "127.0.0.1:8080");
    }
}
