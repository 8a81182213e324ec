/*
 * Decides whether a SKU's model may be downloaded on the current network and tells a
 * NetworkCheckListener. The listener always gets onStart, then onOffline without a connection, or
 * onReady on Wi-Fi or when the model archive is already on disk. On mobile data with a missing
 * archive, the task either warns and proceeds or shows the size dialog. ModelSizeDialogListener
 * forwards that dialog's answer as onCancel or onConfirm.
 */
package com.jd.lib.threedproduct.loading;

import android.app.Activity;

import com.jd.lib.threedproduct.coupon.model.BackgroundListResponse;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.utils.MobileDataPrefs;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jingdong.corelib.utils.Log;
import com.jingdong.jdsdk.JdSdk;
import com.jingdong.jdsdk.utils.NetUtils;

public class NetworkCheckTask extends BaseTask {

    NetworkCheckListener listener;
    private String skuId;
    private Activity activity;
    private boolean skipConfirm;

    public interface NetworkCheckListener {
        void onStart();

        void onOffline();

        void onShowWarning();

        void onReady();

        void onCancel();

        void onConfirm();
    }

    public NetworkCheckTask(String name, String skuId, Activity activity, NetworkCheckListener listener) {
        super(name);
        this.skuId = skuId;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected final void run() {
        if (this.listener != null) {
            this.listener.onStart();
        }
        if (NetUtils.isNetworkAvailable()) {
            SkuInfo skuInfo = DataCache.getInstance().skuInfoMap.get(this.skuId);
            // With a connection but no cached SkuInfo or model, only a debug line is written and
            // the listener hears nothing after onStart.
            if (skuInfo == null || skuInfo.getModel() == null) {
                if (Log.D) {
                    Log.d("threedproduct", "NetworkCheckForDownloadTask skuInfo == null && skuInfo.getModel() == null");
                }
            } else {
                BackgroundListResponse.Model model = skuInfo.getModel();
                String modelZipPath = ModelFiles.getModelZipPath(model.getUrl());
                boolean fileExists = ModelFiles.fileExists(modelZipPath);
                if (!NetUtils.isWifi() && !fileExists) {
                    // Both size strings are parsed with Long.parseLong, so a missing or
                    // non-numeric value throws NumberFormatException. Example: size 30000000 over
                    // threshold 20000000, with the dialog still enabled, shows the dialog; size
                    // 10000000 gives onShowWarning then onReady.
                    long modelSize = Long.parseLong(model.getModel_size());
                    if (modelSize <= Long.parseLong(model.getModel_size_threshold()) || !MobileDataPrefs.shouldShowMobileDataDialog(JdSdk.getInstance().getApplicationContext())) {
                        if (this.listener != null) {
                            this.listener.onShowWarning();
                        }
                    } else {
                        MobileDataPrefs.showMobileDataDialog(this.activity, modelSize, this.skipConfirm, new ModelSizeDialogListener(this));
                        // Returning here leaves any further step to the dialog's answer, so
                        // onReady is not sent on this path.
                        return;
                    }
                }
                if (this.listener != null) {
                    this.listener.onReady();
                }
            }
        } else if (this.listener != null) {
            this.listener.onOffline();
        }
    }

    /**
     * The byte argument only selects this overload and is never read; the task it builds passes
     * skipConfirm as true to the dialog.
     */
    public NetworkCheckTask(String name, String skuId, Activity activity, NetworkCheckListener listener, byte skipConfirmMarker) {
        this(name, skuId, activity, listener);
        this.skipConfirm = true;
    }
}
