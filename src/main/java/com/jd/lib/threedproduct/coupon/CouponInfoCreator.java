package com.jd.lib.threedproduct.coupon;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponInfoCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in)
    {
        // The Parcelable creator for CouponInfo; it delegates to the Parcel constructor.
        return new CouponInfo(in);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new CouponInfo[size];
    }
}
