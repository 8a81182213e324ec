/*
 * Coupon data shown in the claim list, plus the nested JoinInfo holding the parameters sent when
 * claiming it; both move between components as Parcelables. getValidPeriod renders the start and
 * end times as one "yyyy.MM.dd-yyyy.MM.dd" string, and state decides whether the list offers a
 * claim button.
 */
package com.jd.lib.threedproduct.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

/**
 * 优惠券
 * <p>
 * 优惠券结构
 */
public class CouponInfo implements Parcelable {
    /**
     * One formatter shared by every instance; it formats in the device's default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    int state; //0——可领取，其他——已领取
    public BigDecimal price; //优惠券面值
    public BigDecimal threshold; //使用门槛 满xx
    public String shopName; // 店铺名称
    public int kind; // 优惠券种类
    public long startTime; // 优惠券生效时间
    public long endTime; // 优惠券过期时间
    public JoinInfo joinInfo; // 领券请求参数

    public final String getValidPeriod() {
        // startTime and endTime are epoch milliseconds, which SimpleDateFormat.format accepts as a
        // Number.
        return dateFormat.format(startTime) + "-" + dateFormat.format(endTime);
    }

    /**
     * Sets only state; every other field keeps its default until assigned.
     */
    public CouponInfo(int state) {
        this.state = state;
    }

    public CouponInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field in
     * one method without the other shifts every later value.
     */
    protected CouponInfo(Parcel in) {
        shopName = in.readString();
        kind = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        state = in.readInt();
        joinInfo = in.readParcelable(JoinInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopName);
        dest.writeInt(kind);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(state);
        // joinInfo may be null; writeParcelable then writes a null marker, which readParcelable
        // turns back into null.
        dest.writeParcelable(joinInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponInfo> CREATOR = new CouponInfoCreator();

    /**
     * Claim request parameters for one coupon. The full constructor fills the product-side fields,
     * and batchId, ruleId and key are assigned separately.
     */
    public static class JoinInfo implements Parcelable {
        public int batchId; // 优惠券批次号
        public int ruleId; // 优惠券规则id
        public String key; // 优惠券key
        public int isCanUseDong;
        public int isCanUseJing;

        public long skuId;
        public int cid; //分类ID
        public int venderId; //商家ID
        public Boolean isGlobal; // 是否全球商品

        public JoinInfo(long skuId, int cid, int venderId, int isCanUseDong, int isCanUseJing, Boolean isGlobal) {
            this.skuId = skuId;
            this.cid = cid;
            this.venderId = venderId;
            this.isCanUseDong = isCanUseDong;
            this.isCanUseJing = isCanUseJing;
            this.isGlobal = isGlobal;
        }

        public JoinInfo() {
        }

        @Override
        public String toString() {
            // One "name=value" pair per line, covering every field.
            return "skuId=" + skuId +
                    "\ncid=" + cid +
                    "\nruleId=" + ruleId +
                    "\nkey=" + key +
                    "\nbatchId=" + batchId +
                    "\nisCanUseDong=" + isCanUseDong +
                    "\nisCanUseJing=" + isCanUseJing +
                    "\nisGlobal=" + isGlobal +
                    "\nvenderId=" + venderId;
        }

        /**
         * Same order rule as for the outer class: skuId first as a long, then cid, ruleId, key and
         * the remaining ints in the sequence writeToParcel uses.
         */
        protected JoinInfo(Parcel in) {
            skuId = in.readLong();
            cid = in.readInt();
            ruleId = in.readInt();
            key = in.readString();
            batchId = in.readInt();
            isCanUseDong = in.readInt();
            isCanUseJing = in.readInt();
            venderId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(skuId);
            dest.writeInt(cid);
            dest.writeInt(ruleId);
            dest.writeString(key);
            dest.writeInt(batchId);
            dest.writeInt(isCanUseDong);
            dest.writeInt(isCanUseJing);
            dest.writeInt(venderId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<JoinInfo> CREATOR = new JoinInfoCreator();
    }


}
