package com.jd.lib.threedproduct.coupon.model;

/**
 * Adds two usage flags to the product and category fields; both are passed into
 * CouponInfo.JoinInfo.
 */
public class SkuInfo extends CategoryInfo {
    //商品SKU及可用相关信息
    public int isCanUseDong;
    public int isCanUseJing;
}
