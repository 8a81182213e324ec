/*
 * Describes one coupon batch returned under a product after it joins an activity.
 * CouponDataConvert skips batches whose couponKind is 0 and copies roleId, encryptedKey and
 * batchId into the join details.
 */
package com.jd.lib.threedproduct.coupon.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class BatchActiveVo implements Serializable {
    public int batchId;
    public int roleId;
    public int couponKind;
    public int couponType;
    public String name;
    public BigDecimal discount;
    public BigDecimal quota;
    public int addDays;
    public long beginTime;
    public long endTime;
    public int area;
    public int userClass;
    public int limitType;// 标签
    public String url;// 标签 url
    public String timeDesc;// 自定义时间
    public String encryptedKey;// 优惠券列表使用
    public String toUrl;
    public Integer userRiskLevel;
    public int hourCoupon;
}
