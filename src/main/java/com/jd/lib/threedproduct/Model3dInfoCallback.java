/*
 * Handles the 3D model info result for a ProductArLoadingController. On success it starts a
 * separate one-task TaskManager that fetches mini SKU data, and that result reaches the host
 * through SkuDetailCallback. It then advances the main business flow without waiting for the
 * fetch. On failure it posts a Model3dRetryRunnable to the UI thread.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.loading.TaskManager;
import com.jd.lib.threedproduct.loading.Model3dInfoTaskListener;
import com.jd.lib.threedproduct.loading.MiniDataTask;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jingdong.corelib.utils.Log;

final class Model3dInfoCallback implements Model3dInfoTaskListener.Callback {
        final ProductArLoadingController owner;

        Model3dInfoCallback(ProductArLoadingController controller) {
            owner = controller;
        }

        @Override
        public final void onSuccess(final SkuInfo skuInfo) {
            if (ProductArLoadingController.isAttached(owner)) {
                // 用商品id请求小数据接口
                TaskManager miniDataFlow = new TaskManager();
                // The SKU id is passed as a decimal string, so 12345 becomes "12345"; skuInfo is
                // also kept for the later cart update.
                MiniDataTask miniDataTask = new MiniDataTask(MiniDataTask.class.getSimpleName(),
                        String.valueOf(skuInfo.getSkuId()), new SkuDetailCallback(this, skuInfo));
                miniDataFlow.addTask(miniDataTask);
                miniDataFlow.start();

                // Called right after the fetch starts, so the main flow goes on in parallel with
                // the mini data request and does not depend on its result.
                if (owner.businessFlow != null) {
                    owner.businessFlow.next();
                }
            }

            if (Log.D) {
                Log.d("threedproduct", "Model3dInfoTask finished!");
            }
        }

        @Override
        public final void onFailure(String msg) {
            if (ProductArLoadingController.isAttached(owner)) {
                UiThreadUtil.runOnUiThread(new Model3dRetryRunnable(this));
            }
        }
    }
