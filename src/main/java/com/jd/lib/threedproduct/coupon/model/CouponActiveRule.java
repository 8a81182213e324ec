/*
 * Field-only record of a coupon rule: its ids and keys, status, referenced object, issue limits,
 * validity window, user restrictions, and its extension rows in roleExts. It declares no
 * constructors or accessors, so its private fields can only be reached by reflection, such as a
 * JSON mapper.
 */
package com.jd.lib.threedproduct.coupon.model;

import java.util.Date;
import java.util.List;

/**
 * 描述：优惠券规则表对象
 */
public class CouponActiveRule {

    private Date createtime;
    private Date modifytime;
    private String id;
    //规则名称
    private String ruleName;
    private int yn;
    private String activeKey;
    private String couponKey;
    private String encryptedKey;
    private String resultCode;
    private String resultMsg;
    //规则状态
    private ProcessStatus processStatus;
    private String activeType;
    private int refId;//关联id
    private int refType;//关联类型
    private int couponType;//优惠券类型
    private String flagInfo;
    private int num;
    private int dayNum;
    /**
     * issueNum and issueDayNum are boxed and may be null, unlike num and dayNum, which default to
     * 0.
     */
    private Long issueNum;
    private Long issueDayNum;
    private String openType;
    //对应用户级别
    private int userClass;
    private Date beginTime;
    private Date endTime;
    //有效天数：领券后多少天过期
    private String avtiveLifeTime;
    //截止时间：具体截止日期
    private String avtiveDeadTime;

    //是否限制用户已参与
    private int isLimitJoined;
    //是否限制用户地域
    private int isLimitRegion;
    //是否需要认证后才能领取
    private int openRealName;
    
    private int activeId;
    
    private String toUrl;


    private Integer userRiskLevel;

    private List<CouponActiveRuleExt> roleExts;

}
