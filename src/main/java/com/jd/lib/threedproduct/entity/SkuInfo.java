/*
 * Holds the product's id, name, model id and extra request data, together with its model, scene
 * list, price, image, cart flag and coupon type. Because it is Parcelable, the Parcel constructor
 * and writeToParcel must handle the same eleven fields, in the same order and with matching read
 * and write pairs. If they drift apart, every later field is read as the wrong type or value.
 */
package com.jd.lib.threedproduct.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.jd.lib.threedproduct.coupon.model.BackgroundListResponse;

import java.util.List;

/**
 * The product shown on the page.
 */
public class SkuInfo implements Parcelable {
    private long skuId;
    private String name;
    private String modelId;
    private String extra;
    /**
     * This nested Parcelable may be null; writeParcelable records the null and readParcelable
     * returns it as null.
     */
    private BackgroundListResponse.Model model;
    /**
     * The list goes out with writeTypedList and comes back with createTypedArrayList and
     * SceneInfo.CREATOR; a null list is written as null and reads back as null.
     */
    private List<SceneInfo> sceneList;
    private int modelKey;
    private String price;
    private String imagePath;
    /**
     * Kept as a boxed Boolean so that null can mean the value is not yet known; writeValue and
     * readValue carry that null through the parcel.
     */
    private Boolean canAddToCart;
    private int couponType;

    public SkuInfo() {
    }

    /**
     * Field order here must match writeToParcel exactly: skuId, name, modelId, extra, model,
     * sceneList, modelKey, price, imagePath, canAddToCart, couponType.
     */
    protected SkuInfo(Parcel in) {
        skuId = in.readLong();
        name = in.readString();
        modelId = in.readString();
        extra = in.readString();
        // Passing the Model class's loader lets the parcel find and load the nested class it needs
        // to read.
        model = in.readParcelable(BackgroundListResponse.Model.class.getClassLoader());
        sceneList = in.createTypedArrayList(SceneInfo.CREATOR);
        modelKey = in.readInt();
        price = in.readString();
        imagePath = in.readString();
        // readValue returns an Object, which is cast back to Boolean; a null written on the other
        // side comes back as null.
        canAddToCart = (Boolean) in.readValue(Boolean.class.getClassLoader());
        couponType = in.readInt();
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

    /**
     * The product name, as the AR model list shows it.
     */
    public String getPname() {
        // Returns the same field as getName.
        return name;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * Extra request data for the sku's 3D info request.
     */
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public BackgroundListResponse.Model getModel() {
        return model;
    }

    public void setModel(BackgroundListResponse.Model model) {
        this.model = model;
    }

    public List<SceneInfo> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<SceneInfo> sceneList) {
        this.sceneList = sceneList;
    }

    /**
     * Key the engine needs to open the model archive.
     */
    public int getModelKey() {
        return modelKey;
    }

    public void setModelKey(int modelKey) {
        this.modelKey = modelKey;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImage(String image) {
        // setImage writes to imagePath, so whatever setImage stores is what getImagePath returns.
        this.imagePath = image;
    }

    public void setCanAddToCart(Boolean canAddToCart) {
        this.canAddToCart = canAddToCart;
    }

    /**
     * Whether the AR page may offer this sku for the cart, null while unknown.
     */
    public Boolean getCanAddToCart() {
        return canAddToCart;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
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
        dest.writeString(extra);
        // flags is passed on unchanged, so the nested model is written under the same conditions
        // as this object.
        dest.writeParcelable(model, flags);
        dest.writeTypedList(sceneList);
        dest.writeInt(modelKey);
        dest.writeString(price);
        dest.writeString(imagePath);
        // writeValue puts a type tag before the value, so the read side has to use readValue
        // instead of a typed read.
        dest.writeValue(canAddToCart);
        dest.writeInt(couponType);
    }

    /**
     * Parcel uses CREATOR to rebuild SkuInfo objects and arrays of them.
     */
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
