/*
 * Listens to the XView that shows a URL-based model. Page requests carry a JSON NotifyMessage
 * whose des field is itself JSON holding a progress fraction. That fraction drives the loading
 * view, and a value of 1.0 or more finishes the task chain. A load error stops the chain and shows
 * the network-error screen, and unparsable JSON shows that screen through NetworkErrorTask.
 * Display, visibility and URL events are only logged in debug builds.
 */
package com.jd.lib.threedproduct;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.jd.framework.json.JDJSON;
import com.jd.lib.threedproduct.entity.webbean.Des;
import com.jd.lib.threedproduct.entity.webbean.NotifyMessage;
import com.jd.lib.threedproduct.utils.UiThreadCompat;
import com.jingdong.common.XView.XViewCallBackAdapter;
import com.jingdong.common.XView.XViewRequest;
import com.jingdong.corelib.utils.Log;

final class XViewCallback extends XViewCallBackAdapter {
    final ModelUrlLoadTask owner;

    XViewCallback(ModelUrlLoadTask modelUrlLoadTask) {
        this.owner = modelUrlLoadTask;
    }

    @Override
    public final void onError(int errorCode) {
        String exceptionMessage = "XView: onError:" + errorCode;
        if (Log.D) {
            Log.d("threedproduct", exceptionMessage);
        }
        new Exception(exceptionMessage);
        // owner.owner.owner leads through ModelUrlLoadTask and Init3dViewListener to the
        // controller.
        if (this.owner.owner.owner.taskManager != null) {
            this.owner.owner.owner.taskManager.stop();
        }
        UiThreadCompat.runOnUiThread(new ErrorViewTask(owner.owner.owner, -1001));
    }

    @Override
    public final void onXViewDisplayed() {
        if (Log.D) {
            Log.d("threedproduct", "XView: onXViewDisplayed");
        }
    }

    @Override
    public final void onXViewVisibleChanged(boolean isVisible) {
        if (Log.D) {
            Log.d("threedproduct", "XView: onXViewVisibleChanged:" + isVisible);
        }
    }

    @Override
    public final void onXViewLoadingUrl(String url) {
        if (Log.D) {
            Log.d("threedproduct", "XView: onXViewLoadingUrl:" + url);
        }
    }

    @Override
    public final void onXViewRequest(XViewRequest xViewRequest) {
        if (xViewRequest != null) {
            String requestParams = xViewRequest.requestParams;
            if (!TextUtils.isEmpty(requestParams)) {
                if (Log.D) {
                    Log.d("threedproduct", requestParams);
                }
                try {
                    NotifyMessage notifyMessage = JDJSON.parseObject(requestParams, NotifyMessage.class);
                    String des = notifyMessage.getDes();
                    if (!TextUtils.isEmpty(des)) {
                        // des is a JSON string nested inside the message, so it is parsed a second
                        // time.
                        Des parsedDes = JDJSON.parseObject(des, Des.class);
                        // A fraction of 0.456 becomes 45 after the cast; LoadingView shows at most
                        // 99, and 0 or less clears the text.
                        this.owner.owner.owner.loadingView.setProgress((long) (parsedDes.getProgress() * 100.0));
                        if (parsedDes.getProgress() >= 1.0 && this.owner.owner.owner.taskManager != null) {
                            this.owner.owner.owner.taskManager.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSONException is caught, and it switches to the network-error screen on
                    // the UI thread.
                    UiThreadCompat.runOnUiThread(new NetworkErrorTask(this));
                }
            }
        }
    }
}
