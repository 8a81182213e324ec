package com.jd.lib.threedproduct.ar;

final class DisplayGeometryTask implements Runnable {
    final ArView view;

    DisplayGeometryTask(ArView view) {
        this.view = view;
    }

    /**
     * A null renderer means initRender has not run yet, so no geometry is set here.
     */
    @Override
    public final void run() {
        ArView.ArRenderer renderer = this.view.getArRenderer();
        if(renderer != null) {
            renderer.updateDisplayGeometry(this.view.arSession);
        }
    }
}
