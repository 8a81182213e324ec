package com.jd.lib.threedproduct.standard;

import com.standardar.Session;

/**
 * The camera side of the third AR SDK's view, paused and resumed around its session (above API
 * 22).
 */
public final class ArSceneSupport {
    private final Session session;
    /**
     * Only tracks pause() and resume() calls; the session is not touched here.
     */
    private boolean resumed;

    ArSceneSupport(Session session) {
        this.session = session;
    }

    public void pause() {
        resumed = false;
    }

    public void resume() {
        resumed = true;
    }
}
