/*
 * Downloads the first scene listed in a SKU's cached SkuInfo to that scene's local path, reporting
 * through a SceneDownloadListener. A scene already on disk gives onSceneReady; otherwise
 * SceneDownloadCallback passes on the FileDownloader's progress, completion and errors. Each
 * failed precondition (empty SKU id, no SkuInfo, empty scene list, null first scene) sets one
 * error message. That message is logged and sent to onError once at the end.
 */
package com.jd.lib.threedproduct.loading;

import android.text.TextUtils;

import com.jd.lib.threedproduct.api.DownloadInfo;
import com.jd.lib.threedproduct.api.FileDownloader;
import com.jd.lib.threedproduct.entity.SceneInfo;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jingdong.corelib.utils.Log;

import java.util.List;

public class SceneDownloadTask extends BaseTask {

    private SceneDownloadListener callback;
    private FileDownloader downloader = null;
    private String skuId;

    /**
     * Forwards download events to the task's callback; onSuccess is left empty, so completion
     * reaches the listener only as onTaskDone.
     */
    private final class SceneDownloadCallback implements FileDownloader.FileDownloadCallback {
        private SceneDownloadCallback() {
        }

        @Override
        public final void onSuccess() {
        }

        @Override
        public final void onProgress(int progress) {
            if (SceneDownloadTask.this.callback != null) {
                SceneDownloadTask.this.callback.onProgress(progress);
            }
        }

        @Override
        public final void onTaskDone(DownloadInfo downloadInfo, boolean isDone) {
            if (SceneDownloadTask.this.callback != null) {
                SceneDownloadTask.this.callback.onTaskDone(downloadInfo, isDone);
            }
        }

        @Override
        public final void onError(String info) {
            if (SceneDownloadTask.this.callback != null) {
                SceneDownloadTask.this.callback.onError(info);
            }
        }
    }

    /**
     * onSuccess is final and empty, so subclasses cannot hook it; onProgress defaults to a no-op,
     * while concrete subclasses must implement onSceneReady, onTaskDone and onError.
     */
    public static abstract class SceneDownloadListener implements FileDownloader.FileDownloadCallback {
        @Override
        public final void onSuccess() {
        }

        @Override
        public void onProgress(int progress) {
        }

        public abstract void onSceneReady();
    }

    public SceneDownloadTask(String name, String skuId, SceneDownloadListener callback) {
        super(name);
        this.skuId = skuId;
        this.callback = callback;
    }

    @Override
    protected final void run() {
        // Stays null on every path that reaches onSceneReady or starts a download, so the final
        // check reports at most one error.
        String error = null;
        if (!TextUtils.isEmpty(this.skuId)) {
            SkuInfo skuInfo = DataCache.getInstance().skuInfoMap.get(this.skuId);
            if (skuInfo != null) {
                this.downloader = new FileDownloader();
                List<SceneInfo> sceneList = skuInfo.getSceneList();
                if (sceneList != null && sceneList.size() > 0) {
                    // Only the first entry is used; other scenes in the list are not downloaded by
                    // this task.
                    SceneInfo sceneInfo = sceneList.get(0);
                    if (sceneInfo != null) {
                        // Existence is checked at the SceneInfo's own local path, which is also
                        // the save path, so a finished download is found again on a later run.
                        if (!ModelFiles.fileExists(sceneInfo.getLocalPath())) {
                            DownloadInfo downloadInfo = new DownloadInfo();
                            downloadInfo.key = sceneInfo.getUrl();
                            downloadInfo.url = sceneInfo.getUrl();
                            downloadInfo.savePath = sceneInfo.getLocalPath();
                            downloadInfo.fileName = "Scene";
                            this.downloader.enqueue(downloadInfo);
                            this.downloader.setCallback(new SceneDownloadCallback());
                            this.downloader.startAll();
                        } else if (this.callback != null) {
                            this.callback.onSceneReady();
                        }
                    } else {
                        error = "SceneDownloadTask: defaultSceneInfo == null";
                    }
                } else {
                    error = "SceneDownloadTask: sceneInfoList == null || sceneInfoList.size() <= 0l";
                }
            } else {
                error = "SceneDownloadTask: skuInfo == null";
            }
        } else {
            error = "SceneDownloadTask: TextUtils.isEmpty(mSkuId)";
        }
        if (error != null) {
            if (Log.D) {
                Log.d("threedproduct", error);
            }
            if (this.callback != null) {
                this.callback.onError(error);
            }
        }
    }

    @Override
    protected final void cancel() {
        super.cancel();
        // The downloader exists only if the SkuInfo was found, and pause is called only while it
        // still has pending work.
        if (this.downloader != null && this.downloader.hasPending()) {
            this.downloader.pause();
        }
    }
}
