/*
 * Runs as the "task:model_selection" step and appends the rest of the task chain based on the
 * model type of the controller's SkuInfo. It then advances the chain and removes its own step by
 * name. Type 2 queues a ConcurrentResLoadTask. Type 1 queues only the finish step. Any other type
 * queues shared resources, the default scene and the main model, in that order. Every branch ends
 * with a "task:finish" step whose RemoveViewListener takes down the loading screen.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.loading.ConcurrentResLoadTask;
import com.jd.lib.threedproduct.loading.FinishTask;
import com.jd.lib.threedproduct.loading.HololuxConcurrentResLoadTask;
import com.jd.lib.threedproduct.loading.MainModelLoadTask;
import com.jd.lib.threedproduct.loading.SceneModelLoadTask;

final class ModelSelectionListener implements FinishTask.FinishCallback {
    final Product3dLoadingController owner;

    ModelSelectionListener(Product3dLoadingController product3dLoadingController) {
        this.owner = product3dLoadingController;
    }

    @Override
    public final void onFinish() {
        // With no SkuInfo or no model, nothing is appended, next is not called and this step is
        // not removed.
        if (null != owner.skuInfo && null != owner.skuInfo.getModel()) {
            if (owner.skuInfo.getModel().getType() == 2) {
                if (null != owner.skuInfo) {
                    String skuStr = String.valueOf(owner.skuInfo.getSkuId());
                    ConcurrentResLoadTask loadTask = new ConcurrentResLoadTask("task:concurrent_res_load", skuStr,
                            owner.activity, new ConcurrentResLoadListener(owner));
                    FinishTask finishTask = new FinishTask("task:finish", owner.finishListener);
                    // ConcurrentResLoadListener calls next on success and stop on error, so the
                    // finish step queued after the load task is reached only after a successful
                    // load.
                    owner.taskManager.addTask(loadTask);
                    owner.taskManager.addTask(finishTask);
                }
                owner.taskManager.next();
            } else if (owner.skuInfo.getModel().getType() == 1) {
                FinishTask finishTask = new FinishTask("task:finish", owner.finishListener);
                owner.taskManager.addTask(finishTask);
                owner.taskManager.next();
            } else {
                if (null != owner.skuInfo) {
                    String skuStr = String.valueOf(owner.skuInfo.getSkuId());
                    HololuxConcurrentResLoadTask loadTask = new HololuxConcurrentResLoadTask(
                            HololuxConcurrentResLoadTask.class.getSimpleName(), skuStr, owner.activity, owner.resLoadListener);

                    // The resource task reports through resLoadListener, which starts the eased
                    // progress animation; mainLoadListener ends it when the main model is done.
                    SceneModelLoadTask sceneModelLoadTask = new SceneModelLoadTask(SceneModelLoadTask.class.getSimpleName(),
                            skuStr, SceneModelLoadTask.DEFAULT_SCENE_ID, owner.activity, owner.sceneLoadListener);
                    MainModelLoadTask mainModelLoadTask = new MainModelLoadTask(MainModelLoadTask.class.getSimpleName(),
                            skuStr, false, owner.activity, owner.mainLoadListener);
                    owner.taskManager.addTask(loadTask);
                    owner.taskManager.addTask(sceneModelLoadTask);
                    owner.taskManager.addTask(mainModelLoadTask);

                    FinishTask finishTask = new FinishTask("task:finish", owner.finishListener);
                    owner.taskManager.addTask(finishTask);
                }
                owner.taskManager.next();
            }
            // Removed by name once its follow-up tasks are queued and the chain has moved on.
            owner.taskManager.removeTask("task:model_selection");
        }
    }
}
