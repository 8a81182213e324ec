package com.jd.lib.threedproduct.camera;

import android.hardware.Camera;

/**
 * Opens the device camera for the AR page; one camera is held at a time.
 */
public final class CameraManager {
    private static final CameraManager instance = new CameraManager();

    private Camera camera;

    public interface CameraListener {
        void cameraHasOpened();
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /**
     * Releases the camera held before, opens cameraId and tells the listener. Camera.open throws
     * when the camera is missing, busy or not permitted.
     */
    public void open(int cameraId, CameraListener listener) {
        if (camera != null) {
            // The held camera is released first, because a camera cannot be opened again while it
            // is still held.
            camera.release();
        }
        camera = Camera.open(cameraId);
        // The listener is called on the opening thread, only after Camera.open returned.
        listener.cameraHasOpened();
    }
}
