package com.jd.lib.threedproduct.entity;

/**
 * EventBus event of the scene list while it is hidden: 0 a scene became ready, 1 a download failed.
 */
public class SceneStateEvent {
    /**
     * The field is final, so a posted event cannot change under its subscribers.
     */
    public final int state;

    public SceneStateEvent(int state) {
        this.state = state;
    }
}
