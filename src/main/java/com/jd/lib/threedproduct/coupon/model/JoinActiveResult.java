/*
 * Extends the shared result fields with the list that CouponDataConvert reads.
 */
package com.jd.lib.threedproduct.coupon.model;

import java.util.List;

public class JoinActiveResult extends BaseResult{
    //用于加入活动后操作返回的结果信息。其中包含批次的劵
    public List<JoinActiveVo> joinActiveList;
}
