/*
 * Starts playback on the media player as soon as it reports that preparation is complete.
 */
package com.jd.lib.threedproduct;

import android.media.MediaPlayer;

final class PreparedStarter implements MediaPlayer.OnPreparedListener {
    final HotspotManager.SoundPlayer owner;

    PreparedStarter(HotspotManager.SoundPlayer owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
}
