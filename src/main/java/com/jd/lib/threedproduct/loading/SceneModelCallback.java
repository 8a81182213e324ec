/*
 * Relays the 3D view's scene load result for one SceneInfo to the listener of its
 * SceneModelLoadTask, with the scene id attached; the load duration is not used.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.entity.SceneInfo;
import com.jd.lib.threedproduct.ThreedSurfaceView.LoadCallback;
import com.jingdong.corelib.utils.Log;

final class SceneModelCallback implements LoadCallback {
    
    final SceneModelLoadTask task;
    final SceneInfo info;

    SceneModelCallback(SceneModelLoadTask task, SceneInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public final void onLoaded(long loadDuration) {
        if (task.listener != null) {
            // The scene is marked loaded only when a listener exists; with no listener, its loaded
            // flag stays as SceneModelLoadTask reset it.
            info.setLoaded(true);
            task.listener.onLoaded(info.getSceneId());
        }
    }

    @Override
    public final void onLoadFailed(int errorCode) {
        if (Log.D) {
            Log.d("threedproduct", "SceneModelLoadTask: model load failed, errCode:" + errorCode + "!");
        }
        if (task.listener != null) {
            task.listener.onLoadFailed(info.getSceneId(), errorCode);
        }
    }
}
