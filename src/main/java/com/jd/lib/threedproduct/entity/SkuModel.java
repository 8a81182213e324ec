package com.jd.lib.threedproduct.entity;

/**
 * Model data of a sku held by the AR page.
 */
public class SkuModel {
}
