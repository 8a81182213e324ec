/*
 * Runnable that posts a new SceneStateEvent built with 0 to the default EventBus each time it
 * runs.
 */
package com.jd.lib.threedproduct.view;

import com.jd.lib.threedproduct.entity.SceneStateEvent;

import de.greenrobot.event.EventBus;

final class PostEventRunnable implements Runnable {
    final SceneSettingView.SceneLoadListener owner;

    PostEventRunnable(SceneSettingView.SceneLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new SceneStateEvent(0));
    }
}
