/*
 * Renders a 3D scene over the live camera image of an AR session. start creates and configures the
 * session, then queues DisplayGeometryTask so the GL thread hands the view size to the session;
 * release queues SessionStopTask, which stops the session and clears the native view. Each frame,
 * the inner ArRenderer draws the camera background, passes the camera pose and projection to the
 * native engine, and loads then updates the first tracked upward-facing plane. Tracked content is
 * drawn only after setModelFiles has supplied the asset paths.
 */
package com.jd.lib.threedproduct.huawei;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.huawei.hiar.ARFrame;
import com.huawei.hiar.ARPlane;
import com.huawei.hiar.ARPose;
import com.huawei.hiar.ARSession;
import com.huawei.hiar.ARTrackable;
import com.huawei.hiar.ARWorldTrackingConfig;
import com.huawei.hiar.exceptions.ARUnavailableClientSdkTooOldException;
import com.huawei.hiar.exceptions.ARUnavailableDeviceNotCompatibleException;
import com.huawei.hiar.exceptions.ARUnavailableEmuiNotCompatibleException;
import com.huawei.hiar.exceptions.ARUnavailableServiceApkTooOldException;
import com.huawei.hiar.exceptions.ARUnavailableServiceNotInstalledException;
import com.huawei.hiar.exceptions.ARUnavailableUserDeclinedInstallationException;
import com.jd.lib.frostfire.ThreedView;
import com.jd.lib.threedproduct.Irr3dView;
import com.jd.lib.threedproduct.ThreedSurfaceView;
import com.jd.lib.threedproduct.ar.gl.BackgroundRenderer;
import com.jd.lib.threedproduct.entity.ReadyCallback;

import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class ArKitView extends Irr3dView {
    private BackgroundRenderer backgroundRenderer;
    private ArrayBlockingQueue<MotionEvent> touchEvents;
    ARSession arSession;
    private boolean dirty;
    /**
     * Package-visible so the stop task can reset it alongside planeLoaded.
     */
    boolean pendingTask;
    private boolean arActive;
    /**
     * Read and written on the GL thread in onDrawFrame; package-visible so SessionStopTask can
     * clear it.
     */
    boolean planeLoaded;
    private String planeTexturePath;
    private String modelPath;
    private String extraPath;
    private String topTexturePath;
    private String downTexturePath;
    private String planeModelPath;
    /**
     * True once setModelFiles supplied asset paths; until then onDrawFrame draws only the camera
     * background.
     */
    private boolean configured;
    private ReadyCallback planeListener;

    public ArKitView(Context context) {
        super(context, false ,4);
        this.backgroundRenderer = new BackgroundRenderer();
        this.touchEvents = new ArrayBlockingQueue<>(16);
        this.dirty = false;
        this.arActive = false;
        this.planeLoaded = false;
        this.pendingTask = false;
        this.configured = false;
        this.planeListener = null;
    }

    /**
     * Returns true only when the session was created, supports world tracking and was configured;
     * on any failure it logs and returns false with arActive and planeListener unchanged.
     */
    public final boolean start(ReadyCallback readyCallback) {
        Exception error = null;
        // Starts as the not-installed message so that catch needs no assignment; it is cleared
        // only after the session constructor returns, so every catch that leaves it non-null
        // routes to the logging branch below.
        String message = "Please install HuaweiARService.apk";
        boolean started = false;

        try {
            this.arSession = new ARSession(this.getContext());
            message = null;
        } catch (ARUnavailableServiceNotInstalledException ex) {
            error = ex;
        } catch (ARUnavailableServiceApkTooOldException ex) {
            message = "Please update HuaweiARService.apk";
            error = ex;
        } catch (ARUnavailableClientSdkTooOldException ex) {
            message = "Please update this app";
            error = ex;
        } catch (ARUnavailableDeviceNotCompatibleException ex) {
            message = "This device does not support Huawei AR Engine ";
            error = ex;
        } catch (ARUnavailableEmuiNotCompatibleException ex) {
            message = "Please update EMUI version";
            error = ex;
        } catch (ARUnavailableUserDeclinedInstallationException ex) {
            message = "Please agree to install!";
            error = ex;
        } catch (Exception ex) {
            message = "exception throwed:This device does not support AR";
            error = ex;
        } catch (UnsatisfiedLinkError ex) {
            message = ex.getMessage();
        }

        if (message != null) {
            Log.e("threedproduct", "Exception creating session", error);
        } else {
            ARWorldTrackingConfig config = new ARWorldTrackingConfig(this.arSession);
            // On an unsupported device the session stays created but unconfigured and nothing is
            // marked active.
            if (!this.arSession.isSupported(config)) {
                Log.e("threedproduct", "This device does not support AR");
            } else {
                this.arSession.configure(config);
                this.planeListener = readyCallback;
                this.arActive = true;
                this.planeLoaded = false;
                this.pendingTask = false;
                // Runs on the GL thread, so the session learns the view size even when the surface
                // was sized before this session existed.
                this.queueEvent(new DisplayGeometryTask(this));
                started = true;
            }
        }

        return started;
    }

    /**
     * queueEvent runs the stop task on the GL thread between frames, so the session is not stopped
     * in the middle of onDrawFrame.
     */
    public final void release() {
        if (this.mRenderer != null) {
            this.queueEvent(new SessionStopTask(this));
        }

    }

    /**
     * Stores the paths used when a plane is first found and sets configured, which enables the
     * tracked branch in onDrawFrame; nothing is loaded here.
     */
    public final void setModelFiles(String planeTexturePath, String modelPath, String extraPath, String topTexturePath, String downTexturePath, String planeModelPath) {
        this.planeTexturePath = planeTexturePath;
        this.modelPath = modelPath;
        this.extraPath = extraPath;
        this.topTexturePath = topTexturePath;
        this.downTexturePath = downTexturePath;
        this.planeModelPath = planeModelPath;
        this.configured = true;
    }

    @Override
    public final ThreedSurfaceView.ThreedRenderer getRender() {
        return this.getArRenderer();
    }

    public final boolean isArActive() {
        return this.arActive;
    }

    public final void setArEnabled(boolean active) {
        this.arActive = active;
    }

    @Override
    protected final void onSingleTap(MotionEvent event) {
        // offer never blocks; when the queue already holds 16 events this tap is dropped.
        this.touchEvents.offer(event);
    }

    @Override
    protected final void initRender(Context context, boolean isFridge, int arMode) {
        // Replaces the parent's renderer with ArRenderer so getRender and getArRenderer return the
        // AR-aware one.
        mRenderer = new ArRenderer(context, isFridge, arMode);
        this.setRenderer(mRenderer);
    }

    public final ArRenderer getArRenderer() {
        // Returns null when no renderer exists or it is another kind of ThreedRenderer, so callers
        // must null-check.
        return this.mRenderer != null && this.mRenderer instanceof ArRenderer ? (ArRenderer) this.mRenderer : null;
    }

    public final ARSession getSession() {
        return this.arSession;
    }

    final class ArRenderer extends ThreedSurfaceView.ThreedRenderer {

        public ArRenderer(Context context, boolean isFridge, int mode) {
            super(context, isFridge, mode);
        }

        @Override
        public final void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            super.onSurfaceCreated(gl10, eglConfig);
            // Keeping the EGL context across pause lets the camera texture and shader program
            // survive; the check below creates them only while textureId is still -1.
            ArKitView.this.setPreserveEGLContextOnPause(true);
            // Continuous mode draws frames without requestRender calls, so each new camera frame
            // is picked up.
            ArKitView.this.setRenderMode(RENDERMODE_CONTINUOUSLY);
            if (ArKitView.this.backgroundRenderer.getTextureId() == -1) {
                ArKitView.this.backgroundRenderer.createOnGlThread(ArKitView.this.getContext());
            }

        }

        @Override
        public final void onSurfaceChanged(GL10 gl10, int width, int height) {
            super.onSurfaceChanged(gl10, width, height);
            // May run before start while arSession is still null; updateDisplayGeometry then does
            // nothing and DisplayGeometryTask supplies the size later.
            this.updateDisplayGeometry(ArKitView.this.arSession);
        }

        @Override
        public final void onDrawFrame(GL10 gl10) {
            // With AR off the parent draws the plain 3D scene, with depth testing turned back on
            // because the AR branch disables it.
            if (!ArKitView.this.isArActive()) {
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                super.onDrawFrame(gl10);
            } else {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                // The clear color set here applies to the next frame's glClear, since this frame
                // is already cleared.
                GLES20.glClearColor(0.1F, 0.1F, 0.1F, 1.0F);
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                GLES20.glDepthMask(false);
                GLES20.glDisable(GLES20.GL_CULL_FACE);

                // Pending model loads and AR mode changes are processed every frame before the
                // session update.
                super.processLoad();
                super.processArChange();
                if (ArKitView.this.arSession != null) {
                    try {
                        // The texture name is set before update so the session writes this frame's
                        // camera image into the background texture.
                        ArKitView.this.arSession.setCameraTextureName(ArKitView.this.backgroundRenderer.getTextureId());
                        ARFrame arFrame = ArKitView.this.arSession.update();
                        ArKitView.this.backgroundRenderer.draw(arFrame);

                        if (ArKitView.this.configured) {
                            ARTrackable.TrackingState trackingState = arFrame.getCamera().getTrackingState();
                            // While tracking is paused the camera is not updated; the scene is
                            // drawn with the last camera only during an AR change, otherwise
                            // nothing beyond the background is drawn.
                            if (trackingState == ARTrackable.TrackingState.PAUSED) {
                                if (this.arChangeInProgress) {
                                    GLES20.glFrontFace(GLES20.GL_CCW);
                                    ThreedView.OnDraw(this.nativeHandle);
                                    return;
                                }
                            } else {
                                float[] projMatrix = new float[16];
                                // Near clip plane 0.1, far clip plane 100.
                                arFrame.getCamera().getProjectionMatrix(projMatrix, 0, 0.1F, 100.0F);
                                float[] viewMatrixTemp = new float[16];
                                arFrame.getCamera().getViewMatrix(viewMatrixTemp, 0);
                                // The display-oriented pose supplies the up (Y) axis, view (Z)
                                // axis and position handed to the native camera.
                                ARPose poseTemp = arFrame.getCamera().getDisplayOrientedPose();

                                float[] upTemp = poseTemp.getYAxis();
                                float[] viewTemp = poseTemp.getZAxis();
                                float[] positionTemp = new float[3];
                                poseTemp.getTranslation(positionTemp, 0);
                                // the camera looks along the negative Z axis of its pose
                                float[] lookTemp = new float[] {- viewTemp[0], - viewTemp[1], - viewTemp[2]};
                                ThreedView.ArUpdateCamera(this.nativeHandle, upTemp, lookTemp, positionTemp, projMatrix);

                                // Only the first plane that is horizontal, upward-facing and
                                // tracking is used; the break after it ends the loop, so later
                                // planes are ignored.
                                for (ARPlane plane : ArKitView.this.arSession.getAllTrackables(ARPlane.class)) {
                                    if (plane.getType() != ARPlane.PlaneType.HORIZONTAL_UPWARD_FACING || plane.getTrackingState() != ARTrackable.TrackingState.TRACKING) {
                                        continue;
                                    }
                                    // Plane assets are loaded and the listener notified once per
                                    // session. Both start and SessionStopTask reset
                                    // planeLoaded.
                                    if(!ArKitView.this.planeLoaded) {
                                        ThreedView.ArLoadPlane(this.nativeHandle, ArKitView.this.planeTexturePath, ArKitView.this.planeModelPath);
                                        ArKitView.this.planeLoaded = true;
                                        if(ArKitView.this.planeListener != null) {
                                            ArKitView.this.planeListener.onPlaneDetected();
                                        }
                                        // Top and bottom textures are loaded right after the
                                        // plane, still only on this first detection.
                                        ThreedView.ArLoadTopAndDown(this.nativeHandle, ArKitView.this.topTexturePath, ArKitView.this.downTexturePath, ArKitView.this.planeModelPath);
                                    }
                                    // Also runs on the first detection, since planeLoaded was just
                                    // set, so the native plane gets a pose in the same frame it is
                                    // loaded.
                                    if(ArKitView.this.planeLoaded) {
                                        float[] poseMatrix = new float[16];
                                        plane.getCenterPose().toMatrix(poseMatrix,0);

                                        // Passes the center pose as a 4x4 matrix, its translation,
                                        // and the plane's X and Z extents.
                                        ThreedView.ArUpdatePlane(this.nativeHandle, poseMatrix,plane.getCenterPose().tx(), plane.getCenterPose().ty(), plane.getCenterPose().tz(), plane.getExtentX(), plane.getExtentZ());
                                    }
                                    break;
                                }
                                GLES20.glFrontFace(GLES20.GL_CCW);
                                ThreedView.OnDraw(this.nativeHandle);
                                // A requested screenshot is taken after OnDraw so it includes this
                                // frame, then the listener is cleared so it fires once.
                                if (this.screenshotListener != null) {
                                    this.captureScreenshot();
                                    this.screenshotListener = null;
                                }
                            }
                        }
                    } catch (Throwable ignored) {
                        // errors while rendering a frame are ignored
                    }
                }
            }
        }

        public final void updateDisplayGeometry(ARSession session) {
            // Skipped until a session exists and the surface has a positive size; the rotation
            // argument is always 0.
            if (session != null && this.viewWidth > 0 && this.viewHeight > 0) {
                session.setDisplayGeometry(0, this.viewWidth, this.viewHeight);
            }

        }
    }
}
