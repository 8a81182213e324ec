/*
 * Runnable that start queues to the GL thread to pass the view size to the new session; does
 * nothing without an ArRenderer.
 */
package com.jd.lib.threedproduct.huawei;

final class DisplayGeometryTask implements Runnable {
    final ArKitView view;

    DisplayGeometryTask(ArKitView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        ArKitView.ArRenderer renderer = this.view.getArRenderer();
        if(renderer != null) {
            renderer.updateDisplayGeometry(this.view.arSession);
        }
    }
}
