/*
 * Parcelable creator for CouponInfo.JoinInfo; it rebuilds an instance through its Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package com.jd.lib.threedproduct.coupon;

import android.os.Parcel;
import android.os.Parcelable;

final class JoinInfoCreator implements Parcelable.Creator<CouponInfo.JoinInfo>
{
    @Override
    public final CouponInfo.JoinInfo createFromParcel(Parcel in)
    {
        return new CouponInfo.JoinInfo(in);
    }

    @Override
    public final CouponInfo.JoinInfo[] newArray(int size)
    {
        return new CouponInfo.JoinInfo[size];
    }
}
