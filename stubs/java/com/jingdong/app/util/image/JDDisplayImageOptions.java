/*
 * Stand-in for the host app SDK's image display options (JDDisplayImageOptions): whether the image
 * goes to the disk cache (off unless asked for).
 */
package com.jingdong.app.util.image;

public class JDDisplayImageOptions {
    private boolean cacheOnDisk;

    public JDDisplayImageOptions cacheOnDisk(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
        return this;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }
}
