/*
 * Keeps the on-disk model cache bounded and starts background cache work through one shared
 * instance. clearFiles deletes every entry of the root directory when no name is spared. Otherwise
 * it prunes the names accepted by ZipFileFilter down to FILE_NUM_LIMIT, oldest modification time
 * first, never deleting a path that contains the spared name. cleanCache hands the spared name, or
 * null, to ClearCacheTask on a new thread. preload requests a model only on Wi-Fi, clearing the
 * shared model response beforehand.
 */
package com.jd.lib.threedproduct;

import android.content.Context;

import com.jd.lib.threedproduct.api.ProductApi;
import com.jd.lib.threedproduct.coupon.model.ModelAndBackgroundModel;
import com.jingdong.jdsdk.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CacheManager {
    private static CacheManager sCacheManager = new CacheManager();
    public static final int FILE_NUM_LIMIT = 17;

    // 为了避免生成多个实例,将构造函数设置为私有的,此时,该类只能在内部实例化
    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return sCacheManager;
    }

    public void clearFiles(String rootPath, String exceptZipName) {
        File file = new File(rootPath);
        if (!file.exists()) {
            return;
        }
        // Clearing everything ignores the limit. A root that is not a directory falls to the else
        // branch, where list() returns null and nothing is deleted.
        if (exceptZipName == null && file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null) {
                for (int i = 0; i < subFiles.length; i++) {
                    subFiles[i].delete();
                }
            }
        } else {
            String[] zipArray = file.list(new ZipFileFilter(this));
            if (zipArray != null) {
                List<CacheFileEntry> fileArray = new ArrayList<>();
                // Example: 20 accepted files against the limit of 17 leave 3 to delete, while 17
                // or fewer touch nothing.
                int difference = zipArray.length - FILE_NUM_LIMIT;
                if (difference > 0) {
                    for (String item : zipArray) {
                        CacheFileEntry entry = new CacheFileEntry();
                        entry.path = file + File.separator + item;
                        entry.lastModified = new File(entry.path).lastModified();
                        fileArray.add(entry);
                    }
                    // Ascending order puts the oldest file first.
                    Collections.sort(fileArray, new LastModifiedComparator());
                    for (CacheFileEntry entry : fileArray) {
                        if (difference > 0) {
                            // A spared file is skipped without lowering the count, so the next
                            // oldest goes in its place; a delete that fails still lowers it.
                            if (exceptZipName == null || !entry.path.contains(exceptZipName)) {
                                new File(entry.path).delete();
                                difference--;
                            }
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }


    public static void cleanCache() {
        cleanCache(null);
    }

    public static void cleanCache(String exceptZipName) {
        new Thread(new ClearCacheTask(exceptZipName)).start();
    }

    public static void preload(Context context, String sku, String modelId) {
        if (NetUtils.isWifi()) {
            ModelAndBackgroundModel.instance.clearResponse();
            ProductApi.requestModel(sku, modelId, new BackgroundCacheCallback(sku));
        }
    }

    private final class CacheFileEntry {
        public String path;
        public long lastModified;
    }

    private final class LastModifiedComparator implements Comparator<CacheFileEntry> {

        @Override
        public int compare(CacheFileEntry entry1, CacheFileEntry entry2) {
            if (entry1.lastModified > entry2.lastModified) {
                return 1;
            } else if (entry1.lastModified < entry2.lastModified) {
                return -1;
            }
            return 0;
        }
    }
}
