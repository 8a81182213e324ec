/*
 * Loads a SKU's model from its network URL into the Product3dActivity's 3D view, through a
 * ModelLoader render target fed by a RangeDownloader. run checks the activity, view, cached
 * SkuInfo and model URL in turn, and calls onError(0) when any of them is missing. Otherwise it
 * starts the load. NetworkCallback handles download events, RenderThreadPoster runs downloader
 * work on the view's event queue, and HololuxModelCallback handles loader errors. All three read
 * this task's callback and renderTarget fields directly, so those fields stay package-private.
 */
package com.jd.lib.threedproduct.loading;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.lib.threedproduct.Irr3dView;
import com.jd.lib.threedproduct.ModelLoader;
import com.jd.lib.threedproduct.Product3dActivity;
import com.jd.lib.threedproduct.RangeDownloader;
import com.jd.lib.threedproduct.coupon.model.BackgroundListResponse;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.utils.ThreedLog;
import com.jingdong.corelib.utils.Log;

import java.lang.ref.WeakReference;

public class HololuxModelLoadTask extends BaseTask {
    private WeakReference<Activity> activityRef;
    private Irr3dView engineView;
    /**
     * May be null; every use of it in these classes is guarded by a null check.
     */
    HololuxLoadListener callback;
    private RangeDownloader networkLoader = null;
    private String skuId;
    private long startTime;
    private boolean useAltView;
    /**
     * Must be assigned before startLoad, because NetworkCallback.onStart attaches its time
     * listener to this field.
     */
    ModelLoader renderTarget;

    public HololuxModelLoadTask(String name, String skuId, Activity activity, HololuxLoadListener listener) {
        super(name);
        this.skuId = skuId;
        // This constructor always sets false, so run always takes the activity's main view.
        this.useAltView = false;
        this.activityRef = new WeakReference<>(activity);
        this.callback = listener;
    }

    @Override
    protected final void run() {
        Activity activity = this.activityRef.get();
        // A missing SKU, a collected activity and an activity of another type all fail the same
        // way, with error code 0.
        if (TextUtils.isEmpty(this.skuId) || activity == null || !(activity instanceof Product3dActivity)) {
            if (Log.D) {
                Log.d("threedproduct", "HololuxNetModelLoadTask: mSkuId is empty or mFrostfireView is null");
            }
            if (this.callback != null) {
                this.callback.onError(0);
                return;
            }
            return;
        }
        if (this.useAltView) {
            this.engineView = ((Product3dActivity) activity).getAltView();
        } else {
            this.engineView = ((Product3dActivity) activity).getMainView();
        }
        SkuInfo skuInfo = DataCache.getInstance().skuInfoMap.get(this.skuId);
        if (this.engineView == null || skuInfo == null) {
            ThreedLog.logDebug("HololuxNetModelLoadTask: model == null || TextUtils.isEmpty(model.getUrl()");
            if (this.callback != null) {
                this.callback.onError(0);
                return;
            }
            return;
        }
        // The downloader is built before the model URL is checked, so it exists even on the
        // early-return path below.
        this.networkLoader = new RangeDownloader(new NetworkCallback(this), new RenderThreadPoster(this, this.engineView));
        BackgroundListResponse.Model model = skuInfo.getModel();
        if (model == null || TextUtils.isEmpty(model.getUrl())) {
            if (this.callback != null) {
                this.callback.onError(0);
            }
            return;
        }
        if (this.callback != null) {
            // The start time and onStart are only recorded when a listener exists to receive them.
            this.startTime = System.currentTimeMillis();
            this.callback.onStart();
        }
        // Reuse the view's existing hololux render target if there is one
        com.jd.lib.threedproduct.BaseTask renderTargetById = this.engineView.getRenderTargetById("HololuxRenderTarget");
        // Looks up any loader already registered on the view under this id, so repeated runs reuse
        // one render target instead of stacking new ones.
        if (renderTargetById != null && (renderTargetById instanceof ModelLoader)) {
            this.renderTarget = (ModelLoader) renderTargetById;
        }
        if (this.renderTarget == null) {
            // A new target is given the view as renderer and registered under the same id, so a
            // later run finds it through getRenderTargetById.
            this.renderTarget = new ModelLoader("HololuxRenderTarget");
            this.renderTarget.setRenderer(this.engineView);
            this.engineView.addToRenderTarget(this.renderTarget);
        }
        // The downloader's bridge is what feeds the fetched bytes for the model URL into the
        // loader.
        this.renderTarget.startLoad(this.networkLoader.getBridge(), model.getUrl(), new HololuxModelCallback(this));
    }

    /**
     * Calls as seen here: onStart from run, onFinish when the download starts, onProgress with
     * whole percents, onComplete with the render time, and onError with 0 for missing input, -1
     * from NetworkCallback.onFinish, or the loader's own code.
     */
    public interface HololuxLoadListener {
        void onStart();

        void onProgress(int progress);

        void onComplete(long cost);

        void onFinish();

        void onError(int errorCode);
    }
}
