/*
 * Downloads the 3D model archive of one SKU, as given by the SkuInfo already in DataCache, and
 * reports through a ModelResDownloadCallback. When the archive is already at its local path the
 * callback gets onExisted and nothing is downloaded. Otherwise the download is recorded in
 * DownloadStat and started, and onStart follows. FileDownloader events reach the callback through
 * DownloadListenerAdapter: success as onModelReady, progress as onProgress, completion as
 * onFinished and errors as onError. cancel pauses the downloader if one was created.
 */
package com.jd.lib.threedproduct.loading;

import android.text.TextUtils;

import com.jd.lib.threedproduct.api.DownloadInfo;
import com.jd.lib.threedproduct.api.FileDownloader;
import com.jd.lib.threedproduct.coupon.model.BackgroundListResponse;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.stat.DownloadStat;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jd.lib.threedproduct.utils.ThreedLog;

public class ModelResDownloadTask extends BaseTask {

    private ModelResDownloadCallback callback;
    private FileDownloader downloader = null;
    private String skuId;

    /**
     * Adapter between FileDownloader events and this task's callback; every forward is skipped
     * when the callback is null.
     */
    private final class DownloadListenerAdapter implements FileDownloader.FileDownloadCallback {
        private DownloadListenerAdapter() {
        }

        @Override
        public final void onSuccess() {
            if (ModelResDownloadTask.this.callback != null) {
                ModelResDownloadTask.this.callback.onModelReady();
            }
        }

        @Override
        public final void onProgress(int progress) {
            if (ModelResDownloadTask.this.callback != null) {
                ModelResDownloadTask.this.callback.onProgress(progress);
            }
        }

        @Override
        public final void onTaskDone(DownloadInfo downloadInfo, boolean isDone) {
            if (ModelResDownloadTask.this.callback != null) {
                ModelResDownloadTask.this.callback.onFinished(isDone);
            }
        }

        @Override
        public final void onError(String info) {
            if (ModelResDownloadTask.this.callback != null) {
                ModelResDownloadTask.this.callback.onError(info);
            }
        }
    }

    /**
     * Subclasses must implement onError, onExisted and onFinished; onModelReady, onProgress and
     * onStart default to no-ops, so a subclass overrides only those it needs.
     */
    public static abstract class ModelResDownloadCallback {
        public abstract void onError(String message);

        public abstract void onExisted();

        public abstract void onFinished(boolean isDone);

        public void onModelReady() {
        }

        public void onProgress(int progress) {
        }

        public void onStart() {
        }
    }

    public ModelResDownloadTask(String name, String skuId, ModelResDownloadCallback callback) {
        super(name);
        this.skuId = skuId;
        this.callback = callback;
    }

    @Override
    protected final void run() {
        // An empty SKU id or no cached SkuInfo is reported through onError, as a missing model is.
        if (!TextUtils.isEmpty(this.skuId)) {
            SkuInfo skuInfo = DataCache.getInstance().skuInfoMap.get(this.skuId);
            if (skuInfo != null) {
                // The downloader is created before the model is checked, so cancel can pause it
                // whenever the SKU was found in the cache.
                this.downloader = new FileDownloader();
                BackgroundListResponse.Model model = skuInfo.getModel();
                if (model != null && !TextUtils.isEmpty(model.getUrl())) {
                    String modelZipPath = ModelFiles.getModelZipPath(model.getUrl());
                    // The local path is stored on the cached model even when the file already
                    // exists, so later readers of that SkuInfo know where the archive lives.
                    model.setLocalPath(modelZipPath);
                    boolean fileExists = ModelFiles.fileExists(modelZipPath);
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.key = model.getUrl();
                    downloadInfo.url = model.getUrl();
                    downloadInfo.savePath = modelZipPath;
                    // The file name "Main" matches the progressMap key that ModelTaskCallback uses
                    // for the model branch.
                    downloadInfo.fileName = "Main";
                    if (!fileExists) {
                        // Statistics start only for real downloads, keyed by the numeric SKU id as
                        // a string.
                        DownloadStat.start(String.valueOf(skuInfo.getSkuId()));
                        DownloadStat.record(String.valueOf(skuInfo.getSkuId()), modelZipPath);
                        this.downloader.enqueue(downloadInfo);
                    }
                    if (!fileExists) {
                        this.downloader.setCallback(new DownloadListenerAdapter());
                        // onStart is sent after startAll, and only when a download was actually
                        // started.
                        this.downloader.startAll();
                        if (this.callback != null) {
                            this.callback.onStart();
                        }
                    } else if (this.callback != null) {
                        this.callback.onExisted();
                    }
                } else {
                    ThreedLog.logDebug("ModelResDownloadTask: model == null || TextUtils.isEmpty(model.getUrl()");
                    if (this.callback != null) {
                        this.callback.onError("ModelResDownloadTask: model == null || TextUtils.isEmpty(model.getUrl()");
                    }
                }
            } else if (this.callback != null) {
                this.callback.onError("ModelResDownloadTask: skuInfo == null");
            }
        } else if (this.callback != null) {
            this.callback.onError("ModelResDownloadTask: TextUtils.isEmpty(skuId)");
        }
    }

    @Override
    protected final void cancel() {
        super.cancel();
        if (this.downloader != null) {
            // pause happens only if run got as far as creating the downloader; before that, cancel
            // does only the base work.
            this.downloader.pause();
        }
    }
}
