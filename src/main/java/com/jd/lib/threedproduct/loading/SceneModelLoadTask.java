/*
 * Loads one already downloaded scene of a SKU into the Irr3dView of a live Product3dActivity. It
 * checks, in order, the SKU id and activity, then the view and cached SkuInfo, then the scene
 * list, and calls onLoadFailed(null, 0) at the first failure. It then clears every scene's load
 * flags and picks the requested scene. Last, it queues that scene on the view with a
 * SceneModelCallback that reports the result.
 */
package com.jd.lib.threedproduct.loading;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.lib.threedproduct.Irr3dView;
import com.jd.lib.threedproduct.Product3dActivity;
import com.jd.lib.threedproduct.entity.SceneInfo;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jingdong.corelib.utils.Log;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class SceneModelLoadTask extends BaseTask {
    /**
     * Passing this value as sceneId selects the first scene in the list instead of searching by
     * id.
     */
    public static String DEFAULT_SCENE_ID = "-1";

    /**
     * Held weakly, so a destroyed activity shows up as null in run and is treated as a failure.
     */
    private WeakReference<Activity> activityRef;
    SceneLoadListener listener;
    private String skuId;
    private String sceneId;

    public interface SceneLoadListener {
        void onLoaded(String sceneId);

        void onLoadFailed(String sceneId, int errorCode);
    }

    public SceneModelLoadTask(String name, String skuId, String sceneId, Activity activity, SceneLoadListener listener) {
        super(name);
        this.skuId = skuId;
        this.sceneId = sceneId;
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    @Override
    protected final void run() {
        Activity activity = this.activityRef.get();
        if (TextUtils.isEmpty(this.skuId) || activity == null || !(activity instanceof Product3dActivity)) {
            if (Log.D) {
                Log.d("threedproduct", "SceneModelLoadTask: mSkuId is empty or mSceneId is empty or mFrostfireView is null or activity is not an instance of Product3dActivity");
            }
            if (this.listener != null) {
                this.listener.onLoadFailed(null, 0);
                return;
            }
            return;
        }
        Irr3dView irr3dView = ((Product3dActivity) activity).getIrr3dView();
        SkuInfo skuInfo = DataCache.getInstance().skuInfoMap.get(this.skuId);
        if (irr3dView == null || skuInfo == null) {
            if (Log.D) {
                Log.d("threedproduct", "SceneModelLoadTask: irr3dView is null or skuInfo is null");
            }
            if (this.listener != null) {
                this.listener.onLoadFailed(null, 0);
                return;
            }
            return;
        }
        List<SceneInfo> sceneList = skuInfo.getSceneList();
        if (sceneList == null || sceneList.size() <= 0) {
            if (Log.D) {
                Log.d("threedproduct", "SceneModelLoadTask: sceneInfoList != null && sceneInfoList.size() > 0");
            }
            if (this.listener != null) {
                this.listener.onLoadFailed(null, 0);
                return;
            }
            return;
        }
        // All scenes are reset before the pick, so only the scene loaded by this run can later be
        // marked loaded.
        for (SceneInfo scene : sceneList) {
            scene.setLoaded(false);
            scene.setLoadState(0);
        }
        SceneInfo sceneInfo = null;
        // Example: sceneId "-1" takes element 0, while any other value takes the first scene whose
        // id equals it, and no match leaves sceneInfo null. A null sceneId throws
        // NullPointerException at the equals call.
        if (DEFAULT_SCENE_ID.equals(this.sceneId)) {
            sceneInfo = sceneList.get(0);
        } else {
            Iterator<SceneInfo> it = sceneList.iterator();
            while (it.hasNext()) {
                SceneInfo scene = it.next();
                if (this.sceneId.equals(scene.getSceneId())) {
                    sceneInfo = scene;
                    break;
                }
            }
        }
        // A scene without a local path has nothing to load, so it fails the same way as a missing
        // one.
        if (sceneInfo == null || TextUtils.isEmpty(sceneInfo.getLocalPath())) {
            if (Log.D) {
                Log.d("threedproduct", "scene is not existed!");
            }
            if (this.listener != null) {
                this.listener.onLoadFailed(null, 0);
                return;
            }
            return;
        }
        // The result arrives later through SceneModelCallback; run itself reports nothing on this
        // path.
        irr3dView.loadScenePending(sceneInfo.getLocalPath(), sceneInfo.getVersion(), new SceneModelCallback(this, sceneInfo));
    }
}
