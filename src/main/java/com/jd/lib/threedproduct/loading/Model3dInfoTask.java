/*
 * Sends the model request through ProductApi and merges the response into the SkuInfo kept in
 * DataCache under the sku id, creating that entry when it is absent. The model id and model are
 * overwritten, and the scene list is rebuilt from the response's backgrounds, so scenes from an
 * earlier call are replaced. The same SkuInfo instance then goes to the callback, while errors
 * pass on the exception's message.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.api.ProductApi;
import com.jd.lib.threedproduct.coupon.model.BackgroundListResponse;
import com.jd.lib.threedproduct.entity.SceneInfo;
import com.jd.lib.threedproduct.entity.SkuInfo;
import com.jd.lib.threedproduct.utils.ModelFiles;
import com.jd.lib.threedproduct.utils.ObjectResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the product's model and scenes (3dGetModel, the model id given as the extra) into the
 * sku's SkuInfo in DataCache, each scene with the local path its zip is saved under.
 */
public class Model3dInfoTask extends BaseTask {
    final String skuId;
    final String modelId;
    final Model3dInfoCallback callback;

    public interface Model3dInfoCallback {
        void onSuccess(SkuInfo skuInfo);

        void onError(String message);
    }

    public Model3dInfoTask(String name, String skuId, String modelId, Model3dInfoCallback callback) {
        super(name);
        this.skuId = skuId;
        this.modelId = modelId;
        this.callback = callback;
    }

    @Override
    protected final void run() {
        ProductApi.requestModel(skuId, modelId, new ModelInfoHandler(this));
    }

    static final class ModelInfoHandler extends ObjectResponseHandler<BackgroundListResponse> {
        final Model3dInfoTask task;

        ModelInfoHandler(Model3dInfoTask task) {
            this.task = task;
        }

        @Override
        public void onSuccess(BackgroundListResponse response) {
            SkuInfo skuInfo = DataCache.getInstance().skuInfoMap.get(task.skuId);
            if (skuInfo == null) {
                skuInfo = new SkuInfo();
                // The sku id string must parse as a long; otherwise Long.parseLong throws
                // NumberFormatException inside the response handler.
                skuInfo.setSkuId(Long.parseLong(task.skuId));
                DataCache.getInstance().skuInfoMap.put(task.skuId, skuInfo);
            }
            skuInfo.setModelId(task.modelId);
            skuInfo.setModel(response.getModel());
            List<SceneInfo> scenes = new ArrayList<>();
            // A response without backgrounds leaves the sku with an empty list of scenes, not a
            // null one.
            if (response.getBackgrounds() != null) {
                for (BackgroundListResponse.BackgroundInfo background : response.getBackgrounds()) {
                    SceneInfo scene = new SceneInfo();
                    scene.setSceneId(background.getBg_id());
                    scene.setName(background.getName());
                    scene.setIconUrl(background.getPreview_url());
                    scene.setUrl(background.getUrl());
                    scene.setVersion(background.getType());
                    // The local path is derived only from the scene url, through ModelFiles.
                    scene.setLocalPath(ModelFiles.modelFilePath(ModelFiles.getZipName(background.getUrl(), 1)));
                    scenes.add(scene);
                }
            }
            skuInfo.setSceneList(scenes);
            // The callback may be null; the cache is updated either way.
            if (task.callback != null) {
                task.callback.onSuccess(skuInfo);
            }
        }

        @Override
        public void onError(Exception e) {
            if (task.callback != null) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                task.callback.onError(String.valueOf(e.getMessage()));
            }
        }
    }
}
