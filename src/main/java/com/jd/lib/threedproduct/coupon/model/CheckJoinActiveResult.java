package com.jd.lib.threedproduct.coupon.model;

import java.util.List;

/**
 * Adds per-product activity participation counts to the shared result fields.
 */
public class CheckJoinActiveResult extends BaseResult{
//	查询商品是否参与过活动的结果对象
    public List<CheckJoinActiveVo> checkJoinActiveVos;

}
