/*
 * Adds an AR core library session to Irr3dView. start() creates the session and release() clears
 * it, setModelFiles stores the asset paths, and setArEnabled switches the per-frame AR work on or
 * off. ArCoreRenderer, installed by initRender, reads these fields while it draws. When AR is
 * enabled and a session exists, the renderer drives the session and the native plane load before
 * the engine draws.
 */
package com.jd.lib.threedproduct.arcore;

import android.content.Context;
import android.util.AttributeSet;

import com.google.ar.core.Config;
import com.google.ar.core.Plane;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.jd.lib.frostfire.ThreedView;
import com.jd.lib.threedproduct.Irr3dView;
import com.jd.lib.threedproduct.entity.ReadyCallback;

import javax.microedition.khronos.opengles.GL10;

/**
 * AR view on the AR core library (engine mode 2): each drawn frame updates the session; the first
 * tracked plane gets the plane assets and is told once to the ready callback.
 */
public class ArCoreView extends Irr3dView {
    /**
     * start and release write this field, and the renderer reads it on every drawn frame.
     */
    Session session;
    ReadyCallback readyCallback;
    boolean arEnabled;
    /**
     * start resets it so that a new session loads the plane assets again; once it is true, frames
     * skip the plane scan.
     */
    boolean planeLoaded;
    String planePath;
    String positionPath;
    String arrowPath;
    String topPath;
    String downPath;
    String password;

    public ArCoreView(Context context) {
        super(context, false, 2);
    }

    public ArCoreView(Context context, AttributeSet attrs) {
        super(context, attrs, false, 2);
    }

    public void setArEnabled(boolean enabled) {
        arEnabled = enabled;
    }

    /**
     * Creates and configures the session; false when the device does not support it.
     */
    public boolean start(ReadyCallback callback) {
        // When the config is not supported, the method returns before touching any field, so the
        // previous session, readyCallback and planeLoaded stay as they were.
        Session newSession = new Session(getContext());
        Config config = new Config(newSession);
        if (!newSession.isSupported(config)) {
            return false;
        }
        newSession.configure(config);
        readyCallback = callback;
        planeLoaded = false;
        // The session is assigned after the callback and the planeLoaded reset, so the renderer
        // finds both already prepared when it first uses the session.
        session = newSession;
        return true;
    }

    /**
     * After this, frames do only the engine's own drawing; AR resumes only after start and
     * setArEnabled(true) are called again.
     */
    public void release() {
        if (session != null) {
            session.pause();
        }
        session = null;
        arEnabled = false;
    }

    /**
     * The plane, position, top and down paths are read only once, when the first plane is tracked,
     * so they must be set before that happens.
     */
    public void setModelFiles(String plane, String position, String arrow, String top, String drawdown, String pwd) {
        planePath = plane;
        positionPath = position;
        arrowPath = arrow;
        topPath = top;
        downPath = drawdown;
        password = pwd;
    }

    public Session getSession() {
        return session;
    }

    @Override
    protected void initRender(Context context, boolean isFridge, int arMode) {
        // This replaces the base renderer with the plane-detecting one and hands it to the surface
        // through setRenderer.
        mRenderer = new ArCoreRenderer(context, isFridge, arMode);
        setRenderer(mRenderer);
    }

    final class ArCoreRenderer extends ThreedRenderer {
        ArCoreRenderer(Context context, boolean isFridge, int arMode) {
            super(context, isFridge, arMode);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // The field is copied once, so a release() during the frame cannot set it to null
            // between the check and update().
            Session current = session;
            if (arEnabled && current != null) {
                current.update();
                if (!planeLoaded) {
                    // Only the first plane found in TRACKING state loads the assets; break ends
                    // this scan, and planeLoaded blocks later scans until start resets it.
                    for (Plane plane : current.getAllTrackables(Plane.class)) {
                        if (plane.getTrackingState() == TrackingState.TRACKING) {
                            ThreedView.ArLoadPlane(nativeHandle, planePath, positionPath);
                            ThreedView.ArLoadTopAndDown(nativeHandle, topPath, downPath, positionPath);
                            planeLoaded = true;
                            if (readyCallback != null) {
                                readyCallback.onPlaneDetected();
                            }
                            break;
                        }
                    }
                }
            }
            // Runs on every frame, with or without AR, so the engine keeps drawing its scene.
            super.onDrawFrame(gl);
        }
    }
}
