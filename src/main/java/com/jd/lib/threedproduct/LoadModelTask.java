/*
 * Asks the surface view's renderer to prepare a model with its background, password, AR flag,
 * model type and load callback.
 */
package com.jd.lib.threedproduct;

final class LoadModelTask implements Runnable {
    private final ThreedSurfaceView owner;
    private final String modelPath;
    private final String backgroundPath;
    private final String password;
    private final boolean isAr;
    private final ThreedSurfaceView.LoadCallback loadCallback;

    private final int modelType;

    LoadModelTask(ThreedSurfaceView threedSurfaceView, String modelPath, String backgroundPath, String password, boolean isAr, ThreedSurfaceView.LoadCallback loadCallback, int modelType) {
        owner = threedSurfaceView;
        this.modelPath = modelPath;
        this.backgroundPath = backgroundPath;
        this.password = password;
        this.isAr = isAr;
        this.loadCallback = loadCallback;
        this.modelType = modelType;
    }

    @Override
    public void run() {
        // The renderer is read when the task runs rather than when it is built, so a renderer that
        // is null by then skips the load instead of throwing.
        if (owner.mRenderer != null) {
            // Arguments pass through unchanged.
            owner.mRenderer.prepareModel(modelPath, backgroundPath, password, isAr, loadCallback, modelType);
        }
    }
}
