package com.jd.lib.threedproduct.coupon.model;

/**
 * Reply of the coupon claim request (3dCoupon type 5), parsed by fastjson.
 */
public class ActiveCouponResponse {
    /**
     * Stays 0 when the reply omits it.
     */
    private int resultCode;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
