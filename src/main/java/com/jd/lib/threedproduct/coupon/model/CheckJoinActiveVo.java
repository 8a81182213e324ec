package com.jd.lib.threedproduct.coupon.model;

import java.io.Serializable;

/**
 * Serializable record that pairs a product and its vendor with a participation count.
 */
public class CheckJoinActiveVo implements Serializable {
//	用于存放查询商品是否参与过活动的结果，joinActiveCount大于0时代表商品参与过活动
    public long skuId;
    public int joinActiveCount;
    public int venderId;
}
