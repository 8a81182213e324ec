/*
 * Stand-in for the host app SDK's style data of a product (PDStyleColorSizeEntity): the current
 * sku and its style rows.
 */
package com.jingdong.common.entity.productdetail;

public class PDStyleColorSizeEntity {
    public String skuId;
    public boolean isJX;
    public PDStyleEntity styleEntity;
}
