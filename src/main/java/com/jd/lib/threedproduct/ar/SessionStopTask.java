package com.jd.lib.threedproduct.ar;

import com.jd.lib.frostfire.ThreedView;

final class SessionStopTask implements Runnable {
    final ArView view;

    SessionStopTask(ArView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // arActive goes false before the session is stopped and nulled, so later frames take the
        // non-AR drawing path.
        this.view.planeLoaded = false;
        this.view.pendingTask = false;
        this.view.setArActive(false);
        if(this.view.arSession != null) {
            this.view.arSession.stop();
        }

        this.view.arSession = null;
        // Assumes mRenderer is set. scheduleStop queues this task only when it was non-null.
        ThreedView.ArClearView(this.view.mRenderer.getNativeHandle());
    }
}
