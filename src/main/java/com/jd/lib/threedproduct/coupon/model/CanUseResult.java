package com.jd.lib.threedproduct.coupon.model;

import java.util.List;

/**
 * Adds to the shared result fields the products and their usable coupons.
 */
public class CanUseResult extends BaseResult{
    public List<SkuCouponRelVo> canUseList;
}
