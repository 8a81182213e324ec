/*
 * When the sound pool finishes loading, plays the stored sound id once at full volume and records
 * the stream id under the sound key. It then schedules a message carrying the key on the hotspot
 * manager's handler after the sound's duration.
 */
package com.jd.lib.threedproduct;

import android.media.SoundPool;
import android.os.Message;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final HotspotManager.SoundPoolHolder owner;
    final int soundId;
    final String soundKey;
    final String soundPath;

    SoundLoadListener(HotspotManager.SoundPoolHolder owner, int soundId, String soundKey, String soundPath) {
        this.owner = owner;
        this.soundId = soundId;
        this.soundKey = soundKey;
        this.soundPath = soundPath;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        int streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        this.owner.streamIds.put(soundKey, streamId);
        // sendMessageDelayed reads this value as milliseconds.
        int duration = owner.getDuration(soundPath);
        Message message = this.owner.hotspotManager.handler.obtainMessage(0, soundKey);
        this.owner.hotspotManager.handler.sendMessageDelayed(message, duration);
    }
}
