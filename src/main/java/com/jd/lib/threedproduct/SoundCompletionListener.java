/*
 * When a media player finishes, tells the owning sound player which sound key completed so the
 * owner can act on that sound.
 */
package com.jd.lib.threedproduct;

import android.media.MediaPlayer;

final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final HotspotManager.SoundPlayer owner;
    final String soundKey;

    SoundCompletionListener(HotspotManager.SoundPlayer owner, String soundKey) {
        this.owner = owner;
        this.soundKey = soundKey;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.owner.onSoundCompleted(soundKey);
    }
}
