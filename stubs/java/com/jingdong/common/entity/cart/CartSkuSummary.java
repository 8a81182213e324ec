/*
 * Stand-in for the host app SDK's cart line (com.jingdong.common.entity.cart.CartSkuSummary): a sku
 * and a count.
 */
package com.jingdong.common.entity.cart;

public class CartSkuSummary {
    private final String skuId;
    private final int num;

    public CartSkuSummary(String skuId, int num) {
        this.skuId = skuId;
        this.num = num;
    }

    public String getSkuId() {
        return skuId;
    }

    public int getNum() {
        return num;
    }
}
