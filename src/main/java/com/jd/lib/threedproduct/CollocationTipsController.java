package com.jd.lib.threedproduct;

/**
 * 好物搭配控制类
 */
public final class CollocationTipsController {

    /**
     * Set by TipsUpdater on the UI thread.
     */
    boolean tipsVisible = false;

    /**
     * 是否已经展示好物搭配
     *
     * @return true已展示，false未展示
     */
    public boolean getTipsVisible() {
        return tipsVisible;
    }
}
