/*
 * Shows a live camera preview on its own surface. The camera is opened and configured when the
 * surface is created and released when it is destroyed, so the Camera field is non-null only
 * between those two callbacks. surfaceCreated does all setup in one pass: it opens the camera by
 * cameraId, picks a focus mode, the JPEG format and a preview size that fits the view, rotates the
 * preview to match the display, then starts it. If the camera cannot be opened or the preview
 * cannot be attached, it shows a permission toast and hands the host activity to
 * ViewHideTimer.finishDelayed.
 */
package com.jd.lib.threedproduct.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.jd.lib.threedproduct.utils.ViewHideTimer;
import com.jingdong.common.R;
import com.jingdong.jdsdk.JdSdk;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.io.IOException;
import java.util.List;

public class CameraView extends SurfaceView implements
        SurfaceHolder.Callback {

    /**
     * Open camera handle, set in surfaceCreated and released and cleared in surfaceDestroyed.
     */
    private Camera camera;

    /**
     * Created on the first failure and reused if the surface fails again.
     */
    private ViewHideTimer permissionHelper = null;

    /**
     * Only ever 0 here; the same id opens the camera and reads its CameraInfo for the orientation
     * math, so both refer to one device.
     */
    private int cameraId;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraId = 0;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Surfaces on releases before API 11 must be push-buffer type for the camera to draw into
        // them; later releases set this automatically.
        if (Build.VERSION.SDK_INT < 11) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        holder.setFormat(PixelFormat.RGB_565);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Camera.open throws when the camera is busy or the permission is missing, and it can also
        // return null, so both outcomes are checked below.
        boolean crashed = false;
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {// 没有相机权限
            crashed = true;
            e.printStackTrace();
        }
        if (crashed || camera == null) {
            if (permissionHelper == null) {
                permissionHelper = new ViewHideTimer();
            }
            // The cast requires the view to sit in an Activity context; after the toast, the null
            // check below skips all setup.
            permissionHelper.finishDelayed((Activity) this.getContext());
            ToastUtils.shortToast(JdSdk.getInstance().getApplication().getString(R.string.check_camera_permission));
        }
        if (camera == null) {
            return;
        }
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> modes = parameters.getSupportedFocusModes();
                // Auto focus is set only if it is listed, because setParameters rejects a mode the
                // camera does not support.
                boolean is_support_auto_focus = false;
                for (int i = 0; i < modes.size(); ++i) {
                    if (Camera.Parameters.FOCUS_MODE_AUTO.equals(modes.get(i))) {
                        is_support_auto_focus = true;
                        break;
                    }
                }
                if (is_support_auto_focus) {
                    parameters
                            .setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                List<Integer> formats = parameters.getSupportedPictureFormats();
                boolean is_support_jpeg_format = false;
                for (int i = 0; i < formats.size(); ++i) {
                    if (ImageFormat.JPEG == formats.get(i)) {
                        is_support_jpeg_format = true;
                        break;
                    }
                }
                if (is_support_jpeg_format) {
                    parameters.setPictureFormat(ImageFormat.JPEG);
                    // 100 is the top of the JPEG quality range, which runs from 1 to 100.
                    parameters.setJpegQuality(100);
                }
                List<Camera.Size> pictureSizeList = parameters
                        .getSupportedPreviewSizes();
                int width = getWidth();
                int height = getHeight();

                Camera.Size optimalSize = null;
                if (pictureSizeList == null) {
                    optimalSize = null;
                } else {
                    final double ASPECT_TOLERANCE = 0.1;
                    // Target is the long side over the short side, so a 1080x1920 portrait view
                    // gives 1.78, which matches a 1920x1080 preview size.
                    double targetRatio = width > height ? (double) width
                            / (double) height : (double) height / (double) width;
                    double minDiff = Double.MAX_VALUE;

                    // Try to find an size match aspect ratio and size
                    for (Camera.Size size : pictureSizeList) {
                        double d = (double) size.width / (double) size.height;
                        if (Math.abs(d - targetRatio) > ASPECT_TOLERANCE)
                            continue;
                        // Among sizes within 0.1 of the target ratio, keeps the one whose height
                        // is nearest the view height. For a 1080x1920 view, 1280x720 differs by
                        // 1200 and 1920x1080 by 840, so 1920x1080 wins; on a tie the earlier size
                        // stays because the test is strict.
                        if (Math.abs(size.height - height) < minDiff) {
                            optimalSize = size;
                            minDiff = Math.abs(size.height - height);
                        }
                    }

                    // Cannot find the one match the aspect ratio, ignore the
                    // requirement
                    if (optimalSize == null) {
                        // Fallback when no size is within the tolerance: nearest height alone
                        // decides.
                        minDiff = Double.MAX_VALUE;
                        for (Camera.Size size : pictureSizeList) {
                            if (Math.abs(size.height - height) < minDiff) {
                                optimalSize = size;
                                minDiff = Math.abs(size.height - height);
                            }
                        }
                    }
                }
                parameters
                        .setPreviewSize(optimalSize.width, optimalSize.height);

                int degrees = 0;
                // Display rotation is turned into degrees so it can be combined with the sensor's
                // mounting angle.
                int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_0:
                        degrees = 0;
                        break;
                    case Surface.ROTATION_90:
                        degrees = 90;
                        break;
                    case Surface.ROTATION_180:
                        degrees = 180;
                        break;
                    case Surface.ROTATION_270:
                        degrees = 270;
                        break;
                }

                int readDegree = 0;
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                // Back camera: sensor orientation minus display rotation, kept in 0–359. With
                // orientation 90, rotation 0 gives 90 and rotation 90 gives 0.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    readDegree = (info.orientation - degrees + 360) % 360;
                } else {
                    // compensate the mirror
                    readDegree = (360 - (info.orientation + degrees) % 360) % 360;
                }
                // Front example: orientation 270 with display rotation 90 gives (360 − 360 % 360)
                // % 360 = 0.
                camera.setDisplayOrientation(readDegree);
                // Where the camera supports it, this overrides the FOCUS_MODE_AUTO chosen above;
                // setParameters throws RuntimeException for a mode the camera lacks.
                if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                // The setters above only edit the local Parameters object; nothing reaches the
                // camera until this call.
                camera.setParameters(parameters);
            }
            // The preview must be attached to this holder before startPreview, or nothing is
            // drawn.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from setPreviewDisplay gets the same toast and finish handling as a
            // failed open; the camera stays open until surfaceDestroyed releases it.
            if (permissionHelper == null) {
                permissionHelper = new ViewHideTimer();
            }
            permissionHelper.finishDelayed((Activity) this.getContext());
            ToastUtils.shortToast(JdSdk.getInstance().getApplication().getString(R.string.check_camera_permission));
        }

    }

    /**
     * Size changes are ignored, so the preview size chosen in surfaceCreated stays in effect.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The frame callback is cleared before stopping, release frees the device for other
            // users, and nulling the field lets the next surfaceCreated open it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

}
