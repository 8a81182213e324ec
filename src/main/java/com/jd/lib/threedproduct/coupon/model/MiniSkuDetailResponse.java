/*
 * fastjson fills the fields through the setters, reading name, image and price under those same
 * keys. Any field the reply lacks keeps its Java default: null for the strings and false for the
 * flag.
 */
package com.jd.lib.threedproduct.coupon.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The wareInfo body of the miniSkuDetail reply, parsed by fastjson.
 */
public class MiniSkuDetailResponse {
    private String name;
    private String image;
    private String price;
    private boolean canAddToCart;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * This is false when the reply has no cartFlag or sets it to false.
     */
    public boolean isCanAddToCart() {
        return canAddToCart;
    }

    /**
     * The reply names the flag "cartFlag".
     */
    @JSONField(name = "cartFlag")
    public void setCanAddToCart(boolean canAddToCart) {
        this.canAddToCart = canAddToCart;
    }
}
