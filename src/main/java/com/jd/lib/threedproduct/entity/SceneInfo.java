/*
 * A Parcelable bean that holds a scene's identity and display data together with its download
 * progress and state. The Parcel constructor and writeToParcel must handle the same fields, in the
 * same order and with matching types, so any new field has to be added to both at the same
 * position.
 */
package com.jd.lib.threedproduct.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scene (background) a model can be shown in. The download goes from getUrl() to
 * getLocalPath(), which the engine loads. State: 0 not loaded, 1 downloading, 2 download paused,
 * 3 on disk, -1 failed.
 */
public class SceneInfo implements Parcelable {
    private String sceneId;
    private String name;
    private String iconUrl;
    private String url;
    private int version;
    private String localPath;
    /**
     * Holds one of the state codes listed on the class; only setState changes it, and no check
     * limits it to those codes.
     */
    private int state;
    /**
     * Stored as a whole number with no range check; getProgressText only appends the percent sign.
     */
    private int progress;
    private boolean selected;
    /**
     * No getter reads this field or loadState, but both still go through the parcel with the other
     * fields.
     */
    private boolean loaded;
    private int loadState;

    public SceneInfo() {
    }

    /**
     * Reads in the same order that writeToParcel writes: four strings, then version, localPath,
     * state and progress, then the two flags and finally loadState. If the order differs, every
     * later field gets the wrong value.
     */
    protected SceneInfo(Parcel in) {
        sceneId = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        url = in.readString();
        version = in.readInt();
        localPath = in.readString();
        state = in.readInt();
        progress = in.readInt();
        // Each boolean is sent as a single byte, 1 for true and 0 for false, and any byte other
        // than 0 reads back as true.
        selected = in.readByte() != 0;
        loaded = in.readByte() != 0;
        loadState = in.readInt();
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Scene type the engine loads the scene as.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * For example, a progress of 45 gives "45%", and a progress of 0 gives "0%".
     */
    public String getProgressText() {
        return progress + "%";
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing this object writes needs special handling, such as a file
        // descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sceneId);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(url);
        dest.writeInt(version);
        dest.writeString(localPath);
        dest.writeInt(state);
        dest.writeInt(progress);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (loaded ? 1 : 0));
        dest.writeInt(loadState);
    }

    /**
     * Parcel uses CREATOR to rebuild the object; SkuInfo passes it to createTypedArrayList to read
     * its scene list.
     */
    public static final Creator<SceneInfo> CREATOR = new Creator<SceneInfo>() {
        @Override
        public SceneInfo createFromParcel(Parcel in) {
            return new SceneInfo(in);
        }

        @Override
        public SceneInfo[] newArray(int size) {
            return new SceneInfo[size];
        }
    };
}
