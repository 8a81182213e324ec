package com.jd.lib.threedproduct;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the AR page fragment: the hooks for its AR view (subclasses return it from getArView),
 * the tapped-hotarea listener, and what happens when AR is released or the page is hidden or
 * shown again.
 */
public class BaseArFragment extends Fragment {
    /**
     * This is only stored here, by setHotareaClickListener.
     */
    HotspotManager.HotareaListener hotareaListener;

    public Irr3dView getArView() {
        // Null by default; every hook below then does nothing.
        return null;
    }

    protected boolean needsArCore() {
        // When false, onArBaseResLoaded applies no AR scene.
        return false;
    }

    protected void applyArScene() {
    }

    /**
     * Shows the AR view, which lives in the activity's container, not in this fragment's layout.
     */
    void initViews() {
        Irr3dView view = getArView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    void setHotareaClickListener(HotspotManager.HotareaListener listener) {
        hotareaListener = listener;
    }

    /**
     * Stops the AR view's drawing and hides it.
     */
    void releaseAr() {
        Irr3dView view = getArView();
        if (view != null) {
            // Paused before hiding so that drawing stops; onFragmentHidden only hides the view and
            // does not pause it.
            view.onPause();
            view.setVisibility(View.GONE);
        }
    }

    void onFragmentHidden() {
        Irr3dView view = getArView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    void onFragmentShown() {
        Irr3dView view = getArView();
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The AR base resources are on disk: the view switches to its AR scene when the page needs
     * one.
     */
    void onArBaseResLoaded() {
        if (needsArCore()) {
            applyArScene();
        }
    }

}
