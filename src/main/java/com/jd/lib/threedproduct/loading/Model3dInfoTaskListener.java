package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.entity.SkuInfo;

/**
 * Hands the result of a Model3dInfoTask to a Callback in the AR flow's shape.
 */
public final class Model3dInfoTaskListener implements Model3dInfoTask.Model3dInfoCallback {
    /**
     * Every call is forwarded unchanged to this callback; a null callback fails on the first
     * result.
     */
    private final Callback callback;

    public interface Callback {
        void onSuccess(SkuInfo skuInfo);

        void onFailure(String msg);
    }

    public Model3dInfoTaskListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(SkuInfo skuInfo) {
        callback.onSuccess(skuInfo);
    }

    @Override
    public void onError(String msg) {
        // The task's onError reaches the AR flow as onFailure, with the same message.
        callback.onFailure(msg);
    }
}
