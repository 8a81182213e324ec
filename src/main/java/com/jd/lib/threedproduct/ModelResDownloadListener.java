/*
 * Maps model resource download events onto the controller. Start and progress events post
 * runnables that show the loading overlay and move the progress ring on the main thread. An error
 * posts the failure runnable, and a successful finish or an already existing model advances the
 * chain. The download tracker gets recordStart() at start, code 0 on success and code 2 when the
 * model is ready.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.loading.ModelResDownloadTask;
import com.jingdong.corelib.utils.Log;

final class ModelResDownloadListener extends ModelResDownloadTask.ModelResDownloadCallback {
    final ProductArLoadingController owner;
    ModelResDownloadListener(ProductArLoadingController controller) {
        this.owner = controller;
    }

    @Override
    public void onStart() {
        if (!this.owner.host.isAdded()) return;

        UiThreadUtil.runOnUiThread(new ShowLoadingRunnable(this));
        if (this.owner.resDownloader != null) {
            this.owner.resDownloader.recordStart();
        }
    }
    @Override
    public void onFinished(boolean success) {

        if (!this.owner.host.isAdded()) return;

        // Only a true result advances and reports; a false result does neither here.
        if (success) {
            if (this.owner.businessFlow != null) {
                this.owner.businessFlow.next();
            }
            if (this.owner.resDownloader != null) {
                this.owner.resDownloader.reportDownload(0);
            }
            if (Log.D) {
                Log.d("threedproduct", "ModelResDownloadTask onQueueDownloaded finished!");
            }
        }
    }

    @Override
    public void onProgress(int result) {

        // super runs before the attachment check, so the base class sees every progress value even
        // after the fragment detaches.
        super.onProgress(result);

        if (!this.owner.host.isAdded()) return;

        UiThreadUtil.runOnUiThread(new UpdateProgressRunnable(this, result));
    }

    @Override
    public void onExisted() {

        // An already downloaded model skips the loading overlay and the tracker and just advances.
        if (this.owner.host.isAdded() && this.owner.businessFlow != null) {
            this.owner.businessFlow.next();
        }
        if (Log.D) {
            Log.d("threedproduct", "ModelResDownloadTask onModelExisted finished!");
        }
    }

    @Override
    public void onError(String message) {

        if (!this.owner.host.isAdded()) return;

        UiThreadUtil.runOnUiThread(new DownloadFailedRunnable(this));
    }

    @Override
    public void onModelReady() {

        super.onModelReady();
        if (!this.owner.host.isAdded()) return;

        if (this.owner.resDownloader != null) {
            this.owner.resDownloader.reportDownload(2);
        }
    }
}
