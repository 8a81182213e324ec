package com.jd.lib.threedproduct.entity;

/**
 * AR settings of a sku, parsed by fastjson: the number of recommended models and the Huawei AR
 * Engine library archive.
 */
public class ArConfig {
    /**
     * Stays 0 when the reply omits it.
     */
    private int modelCount;
    private String huaweiCoreResourceUrl;
    private String huaweiCoreDownloadUrl;

    public int getModelCount() {
        return modelCount;
    }

    public void setModelCount(int modelCount) {
        this.modelCount = modelCount;
    }

    public String getHuaweiCoreResourceUrl() {
        return huaweiCoreResourceUrl;
    }

    public void setHuaweiCoreResourceUrl(String huaweiCoreResourceUrl) {
        this.huaweiCoreResourceUrl = huaweiCoreResourceUrl;
    }

    public String getHuaweiCoreDownloadUrl() {
        return huaweiCoreDownloadUrl;
    }

    public void setHuaweiCoreDownloadUrl(String huaweiCoreDownloadUrl) {
        this.huaweiCoreDownloadUrl = huaweiCoreDownloadUrl;
    }
}
