/*
 * Stand-in for the host app SDK's file store (com.jingdong.jdsdk.network.toolbox.FileService):
 * writes bytes into a folder; a relative folder lies under the app's files folder.
 */
package com.jingdong.jdsdk.network.toolbox;

import com.jingdong.jdsdk.JdSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileService {
    public static boolean saveToSDCard(Directory directory, String fileName, byte[] data) {
        File dir = new File(directory.path);
        if (!dir.isAbsolute()) {
            dir = new File(JdSdk.getInstance().getApplicationContext().getFilesDir(), directory.path);
        }
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** A folder; the type (storage kind) makes no difference here. */
    public static class Directory {
        final String path;

        public Directory(String path, int type) {
            this.path = path;
        }
    }
}
