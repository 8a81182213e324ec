/*
 * Handles the result of loading a model into the 3D surface. On success, the pending selectedModel
 * and otherSku become the current detailModel and skuInfo, a success event is tracked, and the
 * view update is posted to the UI thread. On failure, only the error task is posted, and the
 * previous model stays current.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jingdong.corelib.utils.Log;

/**
 * 模型加载回调
 */
class ModelLoadListener implements ThreedSurfaceView.LoadCallback {

    final ProductArCoreFragment fragment;

    ModelLoadListener(ProductArCoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoaded(long loadDuration) {
        // 成功
        fragment.detailModel = fragment.selectedModel;
        fragment.skuInfo = fragment.otherSku;

        // 埋点
        TrackingHelper.sendFragmentEvent(fragment, "ARealBuy_ModelSuccess");

        UiThreadUtil.runOnUiThread(new ModelLoadSuccessTask(this));
    }

    @Override
    public final void onLoadFailed(int errorCode) {
        if (Log.D) {
            Log.d("threedproduct", "ARCore loadNewModel(): onLoadFailed. errCode = " + errorCode);
        }
        UiThreadUtil.runOnUiThread(new ModelLoadFailureTask(this));
    }
}
