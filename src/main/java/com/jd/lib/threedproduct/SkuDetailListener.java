/*
 * Advances the task chain after MiniDataTask whether or not the sku details were fetched, so a
 * failed fetch never halts 3D loading. The response is not read here.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.coupon.model.MiniSkuDetailResponse;
import com.jd.lib.threedproduct.loading.MiniDataTask;
import com.jingdong.corelib.utils.Log;

final class SkuDetailListener implements MiniDataTask.MiniDataCallback {
    final Product3dLoadingController owner;

    SkuDetailListener(Product3dLoadingController product3dLoadingController) {
        this.owner = product3dLoadingController;
    }

    @Override
    public final void onSuccess(MiniSkuDetailResponse miniSkuDetailResponse) {
        if (this.owner.taskManager != null) {
            this.owner.taskManager.next();
        }
        if (Log.D) {
            Log.d("threedproduct", "BaseModel3dResTask finished!");
        }
    }

    @Override
    public final void onFailed() {
        if (this.owner.taskManager != null) {
            this.owner.taskManager.next();
        }
    }
}
