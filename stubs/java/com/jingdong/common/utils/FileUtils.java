/*
 * Stand-in for the host app SDK's file helper (com.jingdong.common.utils.FileUtils).
 */
package com.jingdong.common.utils;

import java.io.File;

public class FileUtils {
    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }
}
