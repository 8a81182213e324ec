package com.jd.lib.threedproduct.coupon.model;

import java.io.Serializable;
import java.util.List;

/**
 * Pairs one product's details with its coupon batches; the converter reads skuInfo once for each
 * batch.
 */
public class JoinActiveVo implements Serializable {
    //用于加入活动后操作返回的结果信息。其中包含批次的劵
    public List<BatchActiveVo> batchActiveVos;
    public SkuInfo skuInfo;
}
