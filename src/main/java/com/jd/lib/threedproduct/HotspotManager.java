package com.jd.lib.threedproduct;

/**
 * The model's tappable hot areas. Holds only what the AR page uses: the listener told when an
 * area is shown or tapped.
 */
public final class HotspotManager {

    public interface HotareaListener {
        void onHotareaClicked(int index, String id);

        void onHotareaShow(int index);
    }
}
