package com.jd.lib.threedproduct.entity.webbean;

/**
 * Body of a web model page message, parsed by fastjson: the load progress from 0 to 1.
 */
public class Des {
    /**
     * Stays 0 when the message omits it; 0.5 means half loaded.
     */
    private double progress;

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
