package com.jd.lib.threedproduct.coupon.model;

import java.util.List;

/**
 * Adds per-product usable coupon counts to the shared result fields.
 */
public class CheckCanUseResult extends BaseResult {
    public List<CheckCanUseVo> checkCanUseVos;
}
