/*
 * Works out where model, text, AR scene and screenshot files live, names and locates downloaded
 * model zips, and unpacks or clears them. Each directory is <root>/<name>, where the root is <app
 * files dir>/jingdong/file on external storage when it is mounted and available, and on internal
 * storage otherwise. Zip names come from an MD5 of the download URL, so the same URL always maps
 * to the same file name, and unzip extracts an archive next to itself.
 */
package com.jd.lib.threedproduct.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jingdong.jdsdk.JdSdk;
import com.jingdong.jdsdk.utils.Md5Encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ModelFiles {

    /**
     * Returns null when the SDK has no application; otherwise the path is the app's external files
     * directory followed by /jingdong/file.
     */
    public static StringBuffer externalFileRoot() {
        final Context app = JdSdk.getInstance().getApplication();
        if (app == null) {
            return null;
        }
        return (new StringBuffer())
                .append(app.getExternalFilesDir(null).getAbsolutePath())
                .append("/jingdong")
                .append("/file");
    }

    /**
     * Same layout as externalFileRoot, but under the app's internal files directory, which needs
     * no storage mount.
     */
    public static StringBuffer internalFileRoot() {
        return (new StringBuffer())
                .append(JdSdk.getInstance().getApplication().getFilesDir().getAbsolutePath())
                .append("/jingdong")
                .append("/file");
    }

    public static String getModelDir() {
        return buildSubDir("model");
    }

    public static String getTextDir() {
        return buildSubDir("text");
    }

    public static String getArSceneDir() {
        return buildSubDir("ar_scene");
    }

    /**
     * Unlike the other getters, this returns the bare internal files directory without the
     * jingdong/file suffix.
     */
    public static String getFilesDirPath() {
        return JdSdk.getInstance().getApplication().getFilesDir().getAbsolutePath();
    }

    public static String getScreenshotsDir() {
        return buildSubDir("Screenshots");
    }

    @Nullable
    private static String buildSubDir(String name) {
        StringBuffer dir = null;
        if (hasExternalStorage()) {
            dir = externalFileRoot();
        } else {
            dir = internalFileRoot();
        }
        if (dir == null) {
            return null;
        }
        return dir.append(File.separator).append(name).toString();
    }

    /**
     * 获取下载的模型文件zip包名
     *
     * @param url     下载链接
     * @param matType 为1时文件名带 "bj" 前缀
     * @return md5(url) + ".zip"，matType为1时前面加 "bj"
     */
    public static String getZipName(String url, int matType) {
        // Example: for matType 1 and a URL whose MD5 is H the name is "bjH.zip"; any other matType
        // gives "H.zip".
        if (matType == 1) {
            return "bj" + Md5Encrypt.md5(url) + ".zip";
        } else {
            return Md5Encrypt.md5(url) + ".zip";
        }
    }

    /**
     * 获取下载的模型文件zip路径
     *
     * @param url 下载链接
     */
    public static String getModelZipPath(String url) {
        // Always uses the plain name (matType 0), so a "bj" zip is not found through this path.
        String zipName = getZipName(url, 0);
        return (new StringBuffer())
                .append(buildSubDir("model"))
                .append(File.separator)
                .append(zipName).toString();
    }

    /**
     * 获取模型目录下指定文件的路径
     *
     * @param fileName 文件名
     * @return 该名字对应的路径
     */
    public static String modelFilePath(String fileName) {
        return (new StringBuffer())
                .append(buildSubDir("model"))
                .append(File.separator)
                .append(fileName).toString();
    }

    /**
     * 获取模型目录下指定名称的路径
     *
     * @param name 文件或文件夹名称
     * @return 该名字对应的路径
     */
    public static String modelItemPath(String name) {
        // Builds the same string as modelFilePath; the name may refer to a folder as well as a
        // file.
        return (new StringBuffer())
                .append(buildSubDir("model"))
                .append(File.separator)
                .append(name).toString();
    }

    public static boolean fileExists(String path) {
        // Null or empty paths count as missing instead of being passed to File.
        if (!TextUtils.isEmpty(path)) {
            return new File(path).exists();
        }
        return false;
    }

    public static boolean hasExternalStorage() {
        // Both checks are needed: the state can report mounted while the app's external files
        // directory is still unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && JdSdk.getInstance().getApplication().getExternalFilesDir(null) != null;
    }

    /**
     * 解压zip包
     *
     * @param zipFile 待解压文件路径
     * @return 解压是否成功
     */
    public static boolean unzip(String zipFile) {
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry;
            String entryName;
            File zip = new File(zipFile);
            String fileRoot = zip.getParent();
            // 只解压到zip所在目录之内
            String rootPath = new File(fileRoot == null ? "." : fileRoot).getCanonicalPath();
            // The trailing separator keeps a sibling such as /data/modelX from passing the prefix
            // test for the root /data/model.
            if (!rootPath.endsWith(File.separator)) {
                rootPath = rootPath + File.separator;
            }
            while ((zipEntry = inZip.getNextEntry()) != null) {
                entryName = zipEntry.getName();
                File file = new File(fileRoot, entryName);
                // Canonical paths resolve ".." and links, so an entry named "../x" lands outside
                // the root and is skipped.
                if (!file.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                // A file entry's parent folder is made when the archive lists no directory entry
                // for it.
                if (zipEntry.isDirectory()) {
                    //mkdir
                    file.mkdirs();
                } else {
                    //unzip file
                    FileOutputStream out = null;
                    try {
                        file.getParentFile().mkdirs();
                        out = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                        out.close();
                        // After a successful write, skip the cleanup below, which runs only when
                        // the write threw and fails the unzip.
                        continue;
                    } catch (IOException e) {
                    }
                    if (out != null) {
                        out.close();
                    }
                    // Files already extracted stay on disk when a later write fails.
                    return false;
                }
            }
            // True means the archive was read to the end and every file entry written; entries
            // outside the root are skipped.
            return true;
        } catch (IOException e) {
            // A failure to open the archive or read an entry header ends here and gives false.
            e.printStackTrace();
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 删除指定目录下的文件
     *
     * @param file 目录路径
     */
    public static void clearDirectory(String file) {
        File dir = new File(file);
        // Deletes only the direct children; File.delete does not remove a subdirectory that still
        // has contents, and failures are ignored. A path that is not a directory is left alone.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f != null && f.exists()) {
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
