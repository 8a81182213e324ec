/*
 * Reports free bytes on the volume holding the app's external files directory as block size times
 * available blocks. It returns -1 when the context is null or the lookup throws, as when that
 * directory is unavailable and null.
 */
package com.jd.lib.threedproduct.utils.download;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public final class StorageUtils {
	/**
     * 返回指定应用程序外部文件文件夹下的磁盘可用空间。
     */
    public static long getAvailableStorage(Context context) {
        long size = -1;
        if (context != null) {
            File file = context.getExternalFilesDir(null);
            try {
                StatFs statfs = new StatFs(file.getPath());
                long blocSize = statfs.getBlockSize();
                long availaBlock = statfs.getAvailableBlocks();
                size = blocSize * availaBlock;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }
}
