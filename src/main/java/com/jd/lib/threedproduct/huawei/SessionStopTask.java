package com.jd.lib.threedproduct.huawei;

import com.jd.lib.frostfire.ThreedView;

final class SessionStopTask implements Runnable {
    final ArKitView view;

    SessionStopTask(ArKitView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // arActive goes false before the session is stopped and nulled, so later frames take the
        // non-AR drawing path.
        this.view.planeLoaded = false;
        this.view.pendingTask = false;
        this.view.setArEnabled(false);
        if(this.view.arSession != null) {
            this.view.arSession.stop();
        }

        this.view.arSession = null;
        // Assumes mRenderer is set. release queues this task only when it was non-null.
        ThreedView.ArClearView(this.view.mRenderer.getNativeHandle());
    }
}
