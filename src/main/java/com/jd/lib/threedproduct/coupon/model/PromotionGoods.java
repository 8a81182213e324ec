package com.jd.lib.threedproduct.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable Parcelable item holding an id, a count and a display name, built by
 * PromotionGoodsRespond from response beans. Because the fields are final, the Parcel constructor
 * assigns each one exactly once, reading a long, an int and a string in the order writeToParcel
 * writes them.
 */
public class PromotionGoods implements Parcelable{

    private final long sid;
    private final int num;
    private final String nm;

    /**
     * nm is stored as given; PromotionGoodsRespond passes the bean's name with its description
     * already appended.
     */
    public PromotionGoods(long sid, int num, String nm) {
        this.sid = sid;
        this.num = num;
        this.nm = nm;
    }

    public long getSid() {
        return sid;
    }

    public int getNum() {
        return num;
    }

    public String getNm() {
        return nm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.sid);
        dest.writeInt(this.num);
        dest.writeString(this.nm);
    }

    protected PromotionGoods(Parcel in) {
        this.sid = in.readLong();
        this.num = in.readInt();
        this.nm = in.readString();
    }

    public static final Creator<PromotionGoods> CREATOR = new Creator<PromotionGoods>() {
        @Override
        public PromotionGoods createFromParcel(Parcel source) {
            return new PromotionGoods(source);
        }

        @Override
        public PromotionGoods[] newArray(int size) {
            return new PromotionGoods[size];
        }
    };
}
