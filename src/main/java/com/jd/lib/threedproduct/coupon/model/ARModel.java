/*
 * Holds one product's model package data and passes it between Android components through a
 * Parcel. The Parcel constructor must read the 14 fields in exactly the order writeToParcel writes
 * them, nine strings and five ints interleaved. A field added or moved on one side without the
 * same change on the other makes every later value come from the wrong position in the parcel.
 */
package com.jd.lib.threedproduct.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ARModel implements Parcelable {
    public String sku;    // 商品ID
    public String pwd;    // 压缩密码
    public String url;    // 压缩包地址
    public String ar_support;   // ar开关
    public String model_id;
    public int type;
    public String imagePath;// 该字段不是解析的数据，而是用于下载图片保存后的绝对路径记录
    public String pname;
    public String price;
    public String preview_url;
    public int length;
    public int width;
    public int height;
    public int size_support;

    public ARModel() {
    }

    /**
     * Reads the fields in the same sequence writeToParcel uses, so type is read as an int between
     * model_id and imagePath, and the four size ints are read last.
     */
    protected ARModel(Parcel in) {
        sku = in.readString();
        pwd = in.readString();
        url = in.readString();
        ar_support = in.readString();
        model_id = in.readString();
        type = in.readInt();
        imagePath = in.readString();
        pname = in.readString();
        price = in.readString();
        preview_url = in.readString();
        length=in.readInt();
        width=in.readInt();
        height=in.readInt();
        size_support=in.readInt();
    }
    /**
     * Writes type between model_id and imagePath, then the four size ints at the end; the Parcel
     * constructor above depends on that exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeString(pwd);
        dest.writeString(url);
        dest.writeString(ar_support);
        dest.writeString(model_id);
        dest.writeInt(type);
        dest.writeString(imagePath);
        dest.writeString(pname);
        dest.writeString(price);
        dest.writeString(preview_url);
        dest.writeInt(length);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(size_support);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances when a parcel is read, for example through readParcelable;
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<ARModel> CREATOR = new Creator<ARModel>() {
        @Override
        public ARModel createFromParcel(Parcel in) {
            return new ARModel(in);
        }

        @Override
        public ARModel[] newArray(int size) {
            return new ARModel[size];
        }
    };


    /**
     * Produces a debug string such as {sku:1;pwd:..;url:..} with seven fields; ar_support, type,
     * price and the four size ints are left out, and a null field prints as null.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("{")
                .append("sku:").append(sku)
                .append(";pwd:").append(pwd)
                .append(";url:").append(url)
                .append(";model_id:").append(model_id)
                .append(";imagePath:").append(imagePath)
                .append(";pname:").append(pname)
                .append(";preview_url:").append(preview_url)
                .append("}")
                .toString();
    }
}
