/*
 * Field-only extension row of a coupon rule, keyed by roleId, with a channel type and up to three
 * channel parameters; it declares no accessors.
 */
package com.jd.lib.threedproduct.coupon.model;

import java.util.Date;

public class CouponActiveRuleExt {

    private Date createtime;
    private Date modifytime;
    private String id;
    //规则编码
    private String roleId;
    //参数类型
    private String channelType;
    //参数1
    private String channelParam;
    //参数2
    private String channelParam1;
    //参数3
    private String channelParam2;
}
