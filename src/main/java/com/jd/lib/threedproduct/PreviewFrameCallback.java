package com.jd.lib.threedproduct;

import android.hardware.Camera;

/**
 * Preview frame callback of IrrCameraView's camera. The preview reaches the screen through the
 * preview texture; the frames themselves are not used.
 */
final class PreviewFrameCallback implements Camera.PreviewCallback {
    private final IrrCameraView owner;

    PreviewFrameCallback(IrrCameraView owner) {
        this.owner = owner;
    }

    /**
     * Frames are neither copied nor kept, so nothing builds up per frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }
}
