package com.jd.lib.threedproduct;

import java.io.File;
import java.io.FilenameFilter;

final class ZipFileFilter implements FilenameFilter {

    final CacheManager cacheManager;

    ZipFileFilter(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public final boolean accept(File file, String str) {
        // Accepts any name containing ".zip" anywhere, not only names ending in it.
        return str.contains(".zip");
    }
}
