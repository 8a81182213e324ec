/*
 * Serializable coupon entry listed under a product in the usable-coupon response.
 * CouponDataConvert reads name, type, parValue, quota, beginTime and endTime, and skips entries
 * whose couponKind is 0.
 */
package com.jd.lib.threedproduct.coupon.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CouponVO implements Serializable {

    public int batchId;

    public String id;

    /**
     * 优惠券类型
     */
    public int type;

    /**
     * 优惠券名称
     */
    public String name;

    /**
     * 优惠金额
     */
    public BigDecimal parValue;

    /**
     * 开始时间
     */
    public long beginTime;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 优惠券种类
     */
    public int couponKind;

    /**
     * 可使用的平台
     */
    public int platform;

    /**
     * Copied into CouponInfo.threshold by CouponDataConvert.
     */
    public BigDecimal quota;

    /**
     * 裸券
     */
    public int hourCoupon;

    // 可使用平台明细
    public List<String> platformDetail;
}
