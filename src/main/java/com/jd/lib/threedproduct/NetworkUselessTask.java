/*
 * Runs on the UI thread when the network is unavailable. It reports value 1 to the download
 * tracker and shows a short toast. It then passes the activity to finishDelayed on the
 * controller's ViewHideTimer, creating that timer on first use.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.utils.ViewHideTimer;
import com.jingdong.jdsdk.JdSdk;
import com.jingdong.jdsdk.widget.ToastUtils;

final class NetworkUselessTask implements Runnable {
    final NetworkCheckCallback owner;

    NetworkUselessTask(NetworkCheckCallback networkCheckCallback) {
        this.owner = networkCheckCallback;
    }

    @Override
    public final void run() {
        this.owner.owner.downloadTracker.reportDownload(1);
        ToastUtils.shortToast(JdSdk.getInstance().getApplicationContext(), JdSdk.getInstance().getApplication().getString(R.string.network_useless));
        if (this.owner.owner.hideTimer == null) {
            this.owner.owner.hideTimer = new ViewHideTimer();
        }
        this.owner.owner.hideTimer.finishDelayed(this.owner.owner.activity);
    }
}
