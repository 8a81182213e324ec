/*
 * Makes three Huawei AR native libraries available by loading them from the app files directory.
 * If the archive named after the configured URL is not already stored, it first downloads it, and
 * ArLibDownloadListener then unzips it and loads the libraries. Whichever path runs, the outcome
 * reaches ArLibCallback as onSuccess or onFailure.
 */
package com.jd.lib.threedproduct.loading;

import android.text.TextUtils;

import com.jd.lib.threedproduct.api.DownloadInfo;
import com.jd.lib.threedproduct.api.FileDownloader;
import com.jd.lib.threedproduct.entity.ArConfig;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jingdong.corelib.utils.Log;

import java.io.File;

public class HuaweiArNativeLibTask extends BaseTask {
    private FileDownloader downloader = null;
    /**
     * Read by ArLibDownloadListener. It may be null, and every call on it is guarded.
     */
    ArLibCallback callback;

    public HuaweiArNativeLibTask(String name, ArLibCallback callback) {
        super(name);
        this.callback = callback;
    }

    @Override
    protected final void run() {
        ArConfig arConfig = DataCache.getInstance().arConfig;
        if (arConfig == null || TextUtils.isEmpty(arConfig.getHuaweiCoreResourceUrl())) {
            if (Log.D) {
                Log.d("threedproduct", "HuaweiArLibTask: arCofig == null || TextUtils.isEmpty(arCofig.getHuaweiCoreResourceUrl())");
            }
            if (this.callback != null) {
                this.callback.onFailure();
                return;
            }
            return;
        }
        // The archive name is derived from the resource URL, so a changed URL means a new file and
        // a fresh download.
        String zipName = ModelFiles.getZipName(arConfig.getHuaweiCoreResourceUrl(), -1);
        String zipPath = ModelFiles.getFilesDirPath() + File.separator + zipName;
        // An existing archive counts as proof the libraries were already unzipped, so this path
        // loads them without unzipping. If the .so files are missing, the result is onFailure.
        if (ModelFiles.fileExists(zipPath)) {
            if (loadNativeLibs()) {
                if (this.callback != null) {
                    this.callback.onSuccess();
                    return;
                }
                return;
            } else {
                if (Log.D) {
                    Log.d("threedproduct", "HuaweiArLibTask load huawei ar lib failed!");
                }
                if (this.callback != null) {
                    this.callback.onFailure();
                    return;
                }
                return;
            }
        }
        // Kept in a field so cancel can pause it while the download is in flight.
        this.downloader = new FileDownloader();
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.url = arConfig.getHuaweiCoreResourceUrl();
        downloadInfo.savePath = zipPath;
        this.downloader.setCallback(new ArLibDownloadListener(this));
        this.downloader.enqueue(downloadInfo);
        this.downloader.startAll();
    }

    @Override
    protected final void cancel() {
        super.cancel();
        // The downloader is paused only when it exists and still has queued work. Cancelling
        // before run, or on the cached path, just calls super.cancel.
        if (this.downloader != null && this.downloader.hasPending()) {
            this.downloader.pause();
        }
    }

    /**
     * Loads the libraries in the order ndk, api, impl and returns true only if all three load. An
     * Exception or UnsatisfiedLinkError from any of them gives false; libraries loaded before that
     * failure remain loaded, since the JVM cannot unload them.
     */
    public static boolean loadNativeLibs() {
        String dir = ModelFiles.getFilesDirPath() + File.separator;
        String ndkLib = dir + "libhuawei_arengine_ndk.so";
        String implLib = dir + "libhuawei_arengine_impl.so";
        try {
            String apiLib = dir + "libarengine_api.so";
            System.load(ndkLib);
            System.load(apiLib);
            System.load(implLib);
            return true;
        } catch (Exception e) {
            if (Log.D) {
                e.printStackTrace();
            }
        } catch (UnsatisfiedLinkError e) {
            if (Log.D) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public interface ArLibCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Declares no methods of its own, so a subclass must still implement both onSuccess and
     * onFailure.
     */
    public static abstract class ArLibCallbackAdapter implements ArLibCallback {
    }
}
