/*
 * Receives the mini SKU data result for the SKU captured when the model info arrived. A successful
 * response goes to a SkuDetailUpdateRunnable on the UI thread, which checks the controller's
 * attachment itself; a failure leaves the cart state untouched.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.coupon.model.MiniSkuDetailResponse;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.loading.MiniDataTask;

final class SkuDetailCallback implements MiniDataTask.MiniDataCallback {
    final Model3dInfoCallback owner;
    final SkuInfo skuInfo;

    SkuDetailCallback(Model3dInfoCallback owner, SkuInfo skuInfo) {
        this.owner = owner;
        this.skuInfo = skuInfo;
    }

    @Override
    public void onSuccess(final MiniSkuDetailResponse response) {
        UiThreadUtil.runOnUiThread(new SkuDetailUpdateRunnable(this, response));
    }

    @Override
    public void onFailed() {
        // 小数据接口调用失败不影响后续加载，可忽略
    }
}
