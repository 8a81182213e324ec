/*
 * Both constructors pass false and engine mode 3 to Irr3dView. start opens a Session on the view's
 * context and wraps it in an ArSceneSupport, and getters expose both. release pauses that session
 * and drops both, so the getters return null until start runs again.
 */
package com.jd.lib.threedproduct.standard;

import android.content.Context;
import android.util.AttributeSet;

import com.jd.lib.threedproduct.Irr3dView;
import com.jd.lib.threedproduct.entity.ReadyCallback;
import com.standardar.Session;

/**
 * AR view on the third AR SDK (engine mode 3). Its session reports no planes, so the ready
 * callback is only kept.
 */
public class ArSceneView extends Irr3dView {
    private Session session;
    private ArSceneSupport support;
    private ReadyCallback readyCallback;
    private boolean arEnabled;
    private String[] modelFiles;

    public ArSceneView(Context context) {
        super(context, false, 3);
    }

    public ArSceneView(Context context, AttributeSet attrs) {
        super(context, attrs, false, 3);
    }

    public void setArEnabled(boolean enabled) {
        arEnabled = enabled;
    }

    public boolean start(ReadyCallback callback) {
        session = new Session(getContext());
        support = new ArSceneSupport(session);
        readyCallback = callback;
        return true;
    }

    public void release() {
        // release may come before start or twice; in both cases the null check skips the pause.
        if (session != null) {
            session.pause();
        }
        session = null;
        support = null;
    }

    public void setModelFiles(String plane, String position, String arrow, String top, String drawdown, String pwd) {
        modelFiles = new String[]{plane, position, arrow, top, drawdown, pwd};
    }

    public Session getSession() {
        return session;
    }

    public ArSceneSupport getSupport() {
        return support;
    }
}
