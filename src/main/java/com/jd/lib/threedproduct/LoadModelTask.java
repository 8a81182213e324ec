package com.jd.lib.threedproduct;

/**
 * Queued model load that runs against the renderer; it does nothing if the renderer is gone by the
 * time it runs.
 */
final class LoadModelTask implements Runnable {
    private final ThreedSurfaceView owner;
    private final String modelPath;
    private final String textureName;
    private final String texturePath;
    private final boolean flag;
    private final ThreedSurfaceView.LoadCallback loadType;

    private final int index;

    LoadModelTask(ThreedSurfaceView threedSurfaceView, String str, String str2, String str3, boolean z, ThreedSurfaceView.LoadCallback loadCallback, int y) {
        owner = threedSurfaceView;
        modelPath = str;
        textureName = str2;
        texturePath = str3;
        flag = z;
        loadType = loadCallback;
        index = y;
    }

    @Override
    public void run() {
        if (owner.mRenderer != null) {
            // Arguments pass through unchanged; index identifies the model slot to load into.
            owner.mRenderer.prepareModel(modelPath, textureName, texturePath, flag, loadType, index);
        }
    }
}
