/*
 * Stand-in for the AR core library's session configuration; it only names its session.
 */
package com.google.ar.core;

/**
 * ARCore's Config carries settings such as plane finding; this one holds only its session.
 */
public class Config {
    private final Session session;

    public Config(Session session) {
        this.session = session;
    }
}
