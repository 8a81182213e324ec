/*
 * Success flag, result code and error message shared by the coupon result types that extend it.
 */
package com.jd.lib.threedproduct.coupon.model;

public class BaseResult {
    public boolean success;
    public int resultCode;
    public String errorMsg;
}
