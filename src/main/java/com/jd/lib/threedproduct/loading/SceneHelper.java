package com.jd.lib.threedproduct.loading;

/**
 * Scene resources of the AR page, released with the page. Nothing creates one yet, so it holds
 * nothing to release.
 */
public final class SceneHelper {
    /**
     * Empty, so calling it at any time or more than once has no effect.
     */
    public void release() {
    }
}
