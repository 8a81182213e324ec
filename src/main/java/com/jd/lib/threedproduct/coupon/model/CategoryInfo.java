package com.jd.lib.threedproduct.coupon.model;

import java.io.Serializable;

/**
 * Product id with vendor and category ids; isGlobal is boxed and may be null.
 */
public class CategoryInfo implements Serializable {
    public long sku;
    public int venderId;
    public int cid;
    public Boolean isGlobal;
}
