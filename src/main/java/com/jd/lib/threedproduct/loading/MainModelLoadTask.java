/*
 * Loads a SKU's model from an already stored local file into the main or alternate view of a
 * Product3dActivity. run validates the activity, view, cached SkuInfo and local path, and reports
 * onLoadFailed(0) for any that is missing. It then hands off to Irr3dView.loadModel with a
 * MainModelProgressListener. On success, that listener draws the size labels through loadModelSize
 * before telling this task's listener.
 */
package com.jd.lib.threedproduct.loading;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.lib.frostfire.InteractionNative;
import com.jd.lib.threedproduct.Irr3dView;
import com.jd.lib.threedproduct.Product3dActivity;
import com.jd.lib.threedproduct.ThreedSurfaceView;
import com.jd.lib.threedproduct.coupon.model.BackgroundListResponse;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jingdong.corelib.utils.Log;

import java.lang.ref.WeakReference;

public class MainModelLoadTask extends BaseTask {
    private WeakReference<Activity> activityRef;
    /**
     * Package-private because MainModelProgressListener passes it to loadModelSize. It is set in
     * run before loadModel is called.
     */
    Irr3dView engineView;
    MainModelLoadListener callback;
    private String skuId;
    private boolean useAltView;

    public MainModelLoadTask(String name, String skuId, boolean useAltView, Activity activity, MainModelLoadListener listener) {
        super(name);
        this.skuId = skuId;
        this.useAltView = useAltView;
        this.activityRef = new WeakReference<>(activity);
        this.callback = listener;
    }

    @Override
    protected final void run() {
        Activity activity = this.activityRef.get();
        // Any failed precondition reports error code 0, which MainModelProgressListener's archive
        // deletion for -1 and -2 does not touch.
        if (TextUtils.isEmpty(this.skuId) || activity == null || !(activity instanceof Product3dActivity)) {
            if (Log.D) {
                Log.d("threedproduct", "MainModelLoadTask: mSkuId is empty or mFrostfireView is null");
            }
            if (this.callback != null) {
                this.callback.onLoadFailed(0);
                return;
            }
            return;
        }
        if (this.useAltView) {
            this.engineView = ((Product3dActivity) activity).getAltView();
        } else {
            this.engineView = ((Product3dActivity) activity).getMainView();
        }
        // SkuInfo must already be in DataCache under this id; this task never fetches it.
        SkuInfo skuInfo = DataCache.getInstance().skuInfoMap.get(this.skuId);
        if (this.engineView == null || skuInfo == null) {
            if (Log.D) {
                Log.d("threedproduct", "MainModelLoadTask: irr3dView is null or skuInfo is null");
            }
            if (this.callback != null) {
                this.callback.onLoadFailed(0);
                return;
            }
            return;
        }
        BackgroundListResponse.Model model = skuInfo.getModel();
        // Only a local path is accepted, so the model file must be stored before this task runs.
        if (model == null || TextUtils.isEmpty(model.getLocalPath())) {
            if (Log.D) {
                Log.d("threedproduct", "MainModelLoadTask: model == null || TextUtils.isEmpty(model.getLocalPath()");
            }
            if (this.callback != null) {
                this.callback.onLoadFailed(0);
                return;
            }
            return;
        }
        // The second argument is passed as null, and the password, the view flag and the SKU's
        // model key go along with the path.
        this.engineView.loadModel(model.getLocalPath(), null, model.getPwd(), this.useAltView, new MainModelProgressListener(this, skuInfo), skuInfo.getModelKey());
    }

    // Renders the model's length/width/height labels when the model supports sizes
    public static void loadModelSize(Irr3dView irr3dView, BackgroundListResponse.Model model) {
        if (model == null) {
            return;
        }
        // Labels are drawn only when sizeSupport is exactly 1; any other value skips them.
        if (model.getSizeSupport() != 1) {
            return;
        }

        int orgL = model.getLength();
        int orgW = model.getWidth();
        int orgH = model.getHeight();

        // All three dimensions must be positive. For example, 120, 80 and 0 returns here without
        // drawing anything.
        if (orgL <= 0 || orgW <= 0 || orgH <= 0) {
            if (Log.D) {
                Log.d("threedproduct", " loadModelSize() returns for empty size.");
            }
            return;
        }

        // Each dimension becomes a text bitmap such as "120 mm", in the order length, width,
        // height, to match loadSizeText.
        String pathX = InteractionNative.textToBitmapPath(orgL + " mm");
        String pathY = InteractionNative.textToBitmapPath(orgW + " mm");
        String pathZ = InteractionNative.textToBitmapPath(orgH + " mm");

        // The bitmap paths are created even when the view is null, but only drawn when a view
        // exists.
        if (irr3dView != null) {
            if (Log.D) {
                Log.d("threedproduct", " loadModelSize(): PathX = " + pathX);
            }
            irr3dView.loadSizeText(orgL, orgW, orgH, pathX, pathY, pathZ);
        }
    }

    /**
     * Redeclares the LoadCallback methods so callers can use one named listener type for this
     * task.
     */
    public interface MainModelLoadListener extends ThreedSurfaceView.LoadCallback {

        @Override
        void onLoaded(long cost);

        @Override
        void onLoadFailed(int errorCode);
    }
}
