/*
 * Supplies the share slogan list. When the cached list in DataCache is empty, or caching is off,
 * it requests 3dGetSloganList through a ShareTextHandler built on this task, which handles the
 * outcome. Otherwise it calls onCached at once.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.entity.webbean.ShareInfo;
import com.jd.lib.threedproduct.utils.HttpRequests;
import com.jd.lib.threedproduct.utils.ResponseHandler;
import com.jingdong.corelib.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTextTask extends BaseTask {

    ShareTextCallback callback;
    private boolean useCache = true;

    public interface ShareTextCallback {
        void onCached();

        void onFailed();
    }

    public ShareTextTask(String name, ShareTextCallback callback) {
        super(name);
        this.callback = callback;
    }

    @Override
    protected final void run() {
        if (!this.useCache || DataCache.getInstance().shareTextList.size() <= 0) {
            ResponseHandler<ShareInfo> shareTextHandler = new ShareTextHandler(this);
            JSONObject jSonparams = new JSONObject();
            try {
                // type is sent as a number and v as a string.
                jSonparams.put("type", 1001);
                jSonparams.put("v", "1.0");
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException is handed to the handler's onError, and no request is sent.
                shareTextHandler.onError(e);
                return;
            }
            HttpRequests.sendRequest("3dGetSloganList", jSonparams, shareTextHandler);
        } else {
            if (Log.D) {
                Log.d("threedproduct", "ShareTextTask use cache");
            }
            if (this.callback != null) {
                this.callback.onCached();
            }
        }
    }
}
