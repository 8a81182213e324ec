package com.jd.lib.threedproduct.loading;

import android.support.v4.app.Fragment;

import com.jd.lib.threedproduct.entity.ArConfig;
import com.jd.lib.threedproduct.entity.SkuInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide data of the 3D and AR pages. skuInfoMap is keyed by the sku id as a string and is
 * written from network threads, so it is a concurrent map.
 */
public final class DataCache {

    /**
     * Created during class initialisation, so every thread sees the same instance.
     */
    private static final DataCache INSTANCE = new DataCache();

    public final Map<String, SkuInfo> skuInfoMap = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, so readers can iterate while a network thread replaces the slogans.
     */
    public final List<String> shareTextList = new CopyOnWriteArrayList<>();
    public int mode;
    public int arMode;
    public ArConfig arConfig;
    public SkuInfo cachedSku;
    /** The shown AR page fragment (a ProductArCoreFragment). */
    public Fragment currentFragment;
    public boolean resumeSkipped;
    public boolean screenshotInProgress;

    private DataCache() {
    }

    public static DataCache getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the data of the pages when they are left; mode and arMode stay as set by the starter.
     */
    public void clear() {
        // Entries for every sku are removed, not just the current one.
        skuInfoMap.clear();
        shareTextList.clear();
        arConfig = null;
        cachedSku = null;
        currentFragment = null;
        resumeSkipped = false;
        screenshotInProgress = false;
    }
}
