/*
 * On the UI thread, passes the mini data's add-to-cart flag to the host, keyed by the SKU id
 * string; it reaches the controller through two callback layers and does nothing once the
 * controller has detached.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.coupon.model.MiniSkuDetailResponse;

final class SkuDetailUpdateRunnable implements Runnable {
    final SkuDetailCallback owner;
    final MiniSkuDetailResponse response;

    SkuDetailUpdateRunnable(SkuDetailCallback owner, MiniSkuDetailResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        if (ProductArLoadingController.isAttached(owner.owner.owner)) {
            // 小数据接口调用成功后更新立即购买/加入购车是否可点击
            owner.owner.owner.host.setCartEnabled(String.valueOf(owner.skuInfo.getSkuId()), this.response.isCanAddToCart());
        }
    }
}
