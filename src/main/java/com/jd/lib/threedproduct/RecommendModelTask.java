/*
 * Recommend step of the chain. It starts a ModelListTask only when the cached AR config reports at
 * least one model; otherwise it advances the chain at once. When a request is started,
 * RecommendModelCallback advances the chain later.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.entity.ArConfig;
import com.jd.lib.threedproduct.loading.DataCache;
import com.jd.lib.threedproduct.loading.FinishTask;
import com.jd.lib.threedproduct.loading.ModelListTask;

final class RecommendModelTask implements FinishTask.FinishCallback {
    final ProductArLoadingController owner;
    RecommendModelTask(ProductArLoadingController controller) {
        this.owner = controller;
    }
    @Override
    public void onFinish() {
        // skuInfo is non-null here, since start() returns before building the chain when it is
        // null.
        String skuId = String.valueOf(this.owner.skuInfo.getSkuId());
        ArConfig config = DataCache.getInstance().arConfig;

        if (config != null && config.getModelCount() > 0) {
            ModelListTask task = new ModelListTask(ModelListTask.class.getSimpleName(),
                    skuId, new RecommendModelCallback(this));

            task.execute();
        } else {
            if (this.owner.businessFlow != null) {
                this.owner.businessFlow.next();
            }
        }
    }
}
