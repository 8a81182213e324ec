/*
 * Pairs a product with its usable coupons; the converter skips entries whose couponVoList is null.
 */
package com.jd.lib.threedproduct.coupon.model;

import java.io.Serializable;
import java.util.List;

public class SkuCouponRelVo implements Serializable {
    //商品和优惠券可用关系表实体
    public SkuInfo skuInfo;
    public List<CouponVO> couponVoList;
}
