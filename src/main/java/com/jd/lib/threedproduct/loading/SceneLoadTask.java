package com.jd.lib.threedproduct.loading;

/**
 * AR step: fetches the sku's model and scenes (3dGetModel) into DataCache, as the 3D page's
 * Model3dInfoTask does.
 */
public final class SceneLoadTask extends BaseTask {
    private final Model3dInfoTask task;

    public SceneLoadTask(String name, String skuId, String modelId, Model3dInfoTaskListener.Callback callback) {
        super(name);
        // Built once here, so every run() executes the same Model3dInfoTask and listener.
        task = new Model3dInfoTask(name, skuId, modelId, new Model3dInfoTaskListener(callback));
    }

    @Override
    protected void run() {
        task.execute();
    }
}
