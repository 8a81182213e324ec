package com.jd.lib.threedproduct.entity;

/**
 * EventBus event about the shown model; TYPE_RESET asks the AR page to pause its session.
 */
public class ModelEvent {
    public static final int TYPE_RESET = 1;

    /**
     * Set after construction. A new event has type 0, which matches no TYPE constant.
     */
    public int type;
}
