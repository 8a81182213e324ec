/*
 * Carries one product's background choices and model download data, with nested Model and
 * BackgroundInfo types, all Parcelable so the whole tree can move between Android components.
 * Callers read backgrounds through getDef and getCustomBackground, which apply fallbacks instead
 * of returning the stored fields. The outer parcel writes sku, control_id, def, custom_bg, the
 * background list and model in that order, and the Parcel constructor reads them back in the same
 * order. Model and BackgroundInfo keep the same rule for their own fields: a change to a write
 * must be matched by the same change to the read.
 */
package com.jd.lib.threedproduct.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jingdong.jdsdk.utils.Md5Encrypt;

import java.util.List;

public class BackgroundListResponse implements Parcelable {

    /**
     * 商品编号
     */
    private long sku;
    /**
     * 用于记录商品的控制信息，ar，3d等等功能的集合标识。
     */
    private int control_id;
    /**
     * Static, so its place among the fields has no effect on parcel order; it rebuilds instances
     * through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<BackgroundListResponse> CREATOR = new Creator<BackgroundListResponse>() {
        @Override
        public BackgroundListResponse createFromParcel(Parcel source) {
            return new BackgroundListResponse(source);
        }

        @Override
        public BackgroundListResponse[] newArray(int size) {
            return new BackgroundListResponse[size];
        }
    };
    /**
     * ar数据
     */
    private Model model;
    /**
     * 默认背景
     */
    private BackgroundInfo def;
    /**
     * 自定义背景
     */
    private BackgroundInfo custom_bg;
    /**
     * 背景列表
     */
    private List<BackgroundInfo> backgrounds;

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public long getSku() {
        return sku;
    }

    public void setSku(long sku) {
        this.sku = sku;
    }

    public int getControl_id() {
        return control_id;
    }

    public void setControl_id(int control_id) {
        this.control_id = control_id;
    }

    /**
     * Falls back to the first list entry when no explicit default was set. For example, def null
     * with backgrounds [A, B] returns A, while def null with a null or empty list returns null.
     * The entry returned is the object held in the list itself.
     */
    public BackgroundInfo getDef() {

        if (def != null) {
            return def;
        }

        if (backgrounds != null && !backgrounds.isEmpty()) {
            return backgrounds.get(0);
        }

        return null;
    }

    public void setDef(BackgroundInfo def) {
        this.def = def;
    }

    public void setCustom_bg(BackgroundInfo custom_bg) {
        this.custom_bg = custom_bg;
    }

    /**
     * Treats a custom background whose url is null or empty as absent and returns null. Otherwise
     * it returns custom_bg as stored, which may itself be null.
     */
    public BackgroundInfo getCustomBackground() {
        if (custom_bg != null && TextUtils.isEmpty(custom_bg.url)) {
            return null;
        }
        return custom_bg;
    }

    public List<BackgroundInfo> getBackgrounds() {
        return backgrounds;
    }

    public void setBackgrounds(List<BackgroundInfo> backgrounds) {
        this.backgrounds = backgrounds;
    }

    public BackgroundListResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * def, custom_bg and model go through writeParcelable, which records the class name and so
     * also carries null values. The list uses writeTypedList, which stores only element data and
     * has to be read back with createTypedArrayList and BackgroundInfo.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.sku);
        dest.writeInt(this.control_id);
        dest.writeParcelable(this.def, flags);
        dest.writeParcelable(this.custom_bg, flags);
        dest.writeTypedList(this.backgrounds);
        dest.writeParcelable(this.model, flags);
    }

    /**
     * Each readParcelable passes the nested class's loader so the class name recorded in the
     * parcel can be resolved. The six reads must stay in the same order as writeToParcel.
     */
    protected BackgroundListResponse(Parcel in) {
        this.sku = in.readLong();
        this.control_id = in.readInt();
        this.def = in.readParcelable(BackgroundInfo.class.getClassLoader());
        this.custom_bg = in.readParcelable(BackgroundInfo.class.getClassLoader());
        this.backgrounds = in.createTypedArrayList(BackgroundInfo.CREATOR);
        this.model = in.readParcelable(Model.class.getClassLoader());
    }

    /**
     * Download details for the product's model package; localPath is carried through the parcel
     * along with the values received from the server.
     */
    public static class Model implements Parcelable {
        public static final Parcelable.Creator<Model> CREATOR = new Parcelable.Creator<Model>() {
            @Override
            public Model createFromParcel(Parcel source) {
                return new Model(source);
            }

            @Override
            public Model[] newArray(int size) {
                return new Model[size];
            }
        };
        /**
         * 压缩包密码
         */
        private String pwd;
        /**
         * 下载地址
         */
        private String url;
        /**
         * ar开关
         */
        private String ar_support;
        /**
         * 数据量门槛
         */
        private String model_size_threshold;
        /**
         * 文件大小
         */
        private String model_size;
        /**
         * 模型类型，取值见 TYPE_NATIVE、TYPE_WEB、TYPE_HOLOLUX
         */
        private int type;
        /**
         * 本地路径
         */
        private String localPath;
        /**
         * 长度
         */
        private int length;
        /**
         * 宽度
         */
        private int width;
        /**
         * 高度
         */
        private int height;
        /**
         * 尺寸支持
         */
        private int size_support;

        /**
         * Values for type. A Model built with the no-argument constructor has type 0, which equals
         * TYPE_NATIVE.
         */
        public static final int TYPE_NATIVE = 0;
        public static final int TYPE_WEB = 1;
        public static final int TYPE_HOLOLUX = 2;

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAr_support() {
            return ar_support;
        }

        public void setAr_support(String ar_support) {
            this.ar_support = ar_support;
        }

        public String getModel_size_threshold() {
            return model_size_threshold;
        }

        public void setModel_size_threshold(String model_size_threshold) {
            this.model_size_threshold = model_size_threshold;
        }

        public String getModel_size() {
            return model_size;
        }

        public void setModel_size(String model_size) {
            this.model_size = model_size;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public Model() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes eleven values: five strings, type as an int, localPath, then length, width,
         * height and size_support as ints.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pwd);
            dest.writeString(this.url);
            dest.writeString(this.ar_support);
            dest.writeString(this.model_size_threshold);
            dest.writeString(this.model_size);
            dest.writeInt(this.type);
            dest.writeString(this.localPath);
            dest.writeInt(this.length);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeInt(this.size_support);
        }

        /**
         * Reads the eleven values in the order writeToParcel writes them; moving one read shifts
         * every value after it.
         */
        protected Model(Parcel in) {
            this.pwd = in.readString();
            this.url = in.readString();
            this.ar_support = in.readString();
            this.model_size_threshold = in.readString();
            this.model_size = in.readString();
            this.type = in.readInt();
            this.localPath = in.readString();
            this.length = in.readInt();
            this.width = in.readInt();
            this.height = in.readInt();
            this.size_support = in.readInt();
        }

        public int getLength() {
            return length;
        }

        public void setLength(int len) {
            this.length = len;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int wid) {
            this.width = wid;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int hei) {
            this.height = hei;
        }

        /**
         * Returns size_support, although the accessor name drops the underscore that getAr_support
         * and getModel_size keep.
         */
        public int getSizeSupport() {
            return size_support;
        }

        public void setSizeSupport(int size) {
            size_support = size;
        }
    }

    /**
     * One selectable background image; getCustomBackground checks its url, and getDownloadFileName
     * hashes that same url.
     */
    public static class BackgroundInfo implements Parcelable {
        /**
         * 背景名
         */
        private String name;
        /**
         * 背景图地址
         */
        private String url;
        /**
         * 背景预览图
         */
        private String preview_url;
        /**
         * 背景id
         */
        private String bg_id;

        /**
         * 背景类型
         * */
        private int type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPreview_url() {
            return preview_url;
        }

        public void setPreview_url(String preview_url) {
            this.preview_url = preview_url;
        }

        public String getBg_id() {
            return bg_id;
        }

        public void setBg_id(String bg_id) {
            this.bg_id = bg_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Builds a local file name from the prefix bj and the MD5 of url. The same url always
         * gives the same name, so two backgrounds that share a url map to one file.
         */
        public String getDownloadFileName() {
            return "bj" + Md5Encrypt.md5(getUrl());
        }

        public BackgroundInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes four strings and then type as an int; the reading constructor follows the same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.url);
            dest.writeString(this.preview_url);
            dest.writeString(this.bg_id);
            dest.writeInt(this.type);
        }

        protected BackgroundInfo(Parcel in) {
            this.name = in.readString();
            this.url = in.readString();
            this.preview_url = in.readString();
            this.bg_id = in.readString();
            this.type = in.readInt();
        }

        /**
         * Used directly by createTypedArrayList in the outer Parcel constructor, and found by
         * readParcelable when def and custom_bg are read.
         */
        public static final Parcelable.Creator<BackgroundInfo> CREATOR = new Parcelable.Creator<BackgroundInfo>() {
            @Override
            public BackgroundInfo createFromParcel(Parcel source) {
                return new BackgroundInfo(source);
            }

            @Override
            public BackgroundInfo[] newArray(int size) {
                return new BackgroundInfo[size];
            }
        };
    }
}
