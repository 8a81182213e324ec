/*
 * Parcelable creator that rebuilds a CouponInfo through its Parcel constructor and allocates typed
 * arrays for unparcelling lists.
 */
package com.jd.lib.threedproduct.coupon;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponInfoCreator implements Parcelable.Creator<CouponInfo>
{
    @Override
    public final CouponInfo createFromParcel(Parcel in)
    {
        return new CouponInfo(in);
    }

    @Override
    public final CouponInfo[] newArray(int size)
    {
        return new CouponInfo[size];
    }
}
