package com.jd.lib.threedproduct.coupon.model;

import java.io.Serializable;

/**
 * For one product and its vendor, the number of coupons it can use.
 */
public class CheckCanUseVo implements Serializable {
    public long skuId;
    public int canUseCount;
    public int venderId;
}
