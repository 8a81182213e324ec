/*
 * Accepts any file whose name contains ".zip" anywhere, so "a.zip.tmp" also matches; the directory
 * and the stored CacheManager are not consulted.
 */
package com.jd.lib.threedproduct;

import java.io.File;
import java.io.FilenameFilter;

final class ZipFileFilter implements FilenameFilter {

    final CacheManager cacheManager;

    ZipFileFilter(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.contains(".zip");
    }
}
