/*
 * Lets RangeDownloader run its callbacks on the 3D view's event queue instead of the caller's
 * thread.
 */
package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.Irr3dView;
import com.jd.lib.threedproduct.RangeDownloader;

final class RenderThreadPoster implements RangeDownloader.MainThreadPoster {
    final HololuxModelLoadTask task;
    final Irr3dView engineView;

    RenderThreadPoster(HololuxModelLoadTask task, Irr3dView engineView) {
        this.task = task;
        this.engineView = engineView;
    }

    @Override
    public final void post(Runnable runnable) {
        // When the view is null, the runnable is dropped without running.
        if (this.engineView != null) {
            this.engineView.queueEvent(runnable);
        }
    }
}
