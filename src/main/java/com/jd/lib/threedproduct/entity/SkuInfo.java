package com.jd.lib.threedproduct.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The product shown on the page.
 */
public class SkuInfo implements Parcelable {
    private long skuId;
    private String name;
    private String modelId;

    public SkuInfo() {
    }

    protected SkuInfo(Parcel in) {
        skuId = in.readLong();
        name = in.readString();
        modelId = in.readString();
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(skuId);
        dest.writeString(name);
        dest.writeString(modelId);
    }

    public static final Creator<SkuInfo> CREATOR = new Creator<SkuInfo>() {
        @Override
        public SkuInfo createFromParcel(Parcel in) {
            return new SkuInfo(in);
        }

        @Override
        public SkuInfo[] newArray(int size) {
            return new SkuInfo[size];
        }
    };
}
