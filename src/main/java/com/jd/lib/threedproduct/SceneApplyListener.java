package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.view.SceneSettingView;

/**
 * Loads the scene picked in the page's scene list into the 3D view, once it is on disk.
 */
final class SceneApplyListener implements SceneSettingView.SceneSettingListener {
    final CollocationFragment owner;

    SceneApplyListener(CollocationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(String id) {
    }

    @Override
    public void onSceneApplied(String path, int type, String sceneId) {
        // The 3D view may be gone when the download ends, and then the scene is dropped. sceneId
        // is not used.
        if (owner.surfaceView != null) {
            owner.surfaceView.loadScene(path, type, null);
        }
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }
}
