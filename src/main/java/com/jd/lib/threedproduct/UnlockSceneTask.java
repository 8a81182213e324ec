/*
 * Detaches the engine coupon callback, then unlocks the scene through the renderer's native
 * handle.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.frostfire.ThreedView;

/**
 * 解锁场景
 */

final class UnlockSceneTask implements Runnable {
    private final ThreedSurfaceView owner;

    UnlockSceneTask(ThreedSurfaceView threedSurfaceView) {
        owner = threedSurfaceView;
    }

    @Override
    public void run() {
        ThreedView.setThreedCouponCallback(null);
        ThreedView.UnLockScene(owner.mRenderer.getNativeHandle());
    }
}
