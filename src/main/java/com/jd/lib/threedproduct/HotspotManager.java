package com.jd.lib.threedproduct;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hot areas of a page: views over the 3D view that, when tapped (at most once per 500 ms and
 * not while a sound plays), tell the listener, play their sound and show their overlay in the
 * container until the sound ends. Short sounds (under SHORT_SOUND_BYTES) go through a SoundPool,
 * longer ones through a MediaPlayer.
 */
public class HotspotManager {
    /**
     * This is 102400 bytes. A file of exactly that size goes to the MediaPlayer.
     */
    static final long SHORT_SOUND_BYTES = 100 * 1024;

    /**
     * Message 0 carries the key of a SoundPool sound that has played to its end.
     */
    final Handler handler;
    final ClickHandler clickHandler = new ClickHandler();
    final SoundPoolHolder soundPoolHolder = new SoundPoolHolder(this);
    final SoundPlayer soundPlayer = new SoundPlayer();
    final OverlayHolder overlayHolder;
    final HotareaListener listener;
    final List<String[]> hotareas = new ArrayList<>();
    final List<View> overlays = new ArrayList<>();

    public HotspotManager(ViewGroup container, HotareaListener listener) {
        this.listener = listener;
        overlayHolder = new OverlayHolder(container);
        // The main looper runs completion messages on the UI thread, whichever thread sends them.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    soundPlayer.onSoundCompleted((String) msg.obj);
                }
            }
        };
    }

    /**
     * Makes the view a hot area with the given id, sound file and overlay; returns its index.
     */
    public int addHotarea(View area, String id, String soundPath, View overlay) {
        // The index is the position in both hotareas and overlays. The two lists grow together and
        // nothing is removed, so the index stays valid.
        int index = hotareas.size();
        hotareas.add(new String[] {id, soundPath});
        overlays.add(overlay);
        area.setOnClickListener(new ThrottledClickListener(clickHandler, index));
        // The listener hears onIconSelected as each area is added, not when it is tapped.
        if (listener != null) {
            listener.onIconSelected(index);
        }
        return index;
    }

    /** Tells of the hot areas shown and tapped; index is the hot area's, id its own. */
    public interface HotareaListener {
        void onIconSelected(int index);

        void onHotspotSelected(int index, String id);
    }

    final class ClickHandler {
        long lastClickTime;
        boolean clickDisabled;

        void handleClick(int index) {
            String id = hotareas.get(index)[0];
            String soundPath = hotareas.get(index)[1];
            if (listener != null) {
                listener.onHotspotSelected(index, id);
            }
            overlayHolder.show(id, overlays.get(index));
            // Taps stay off until onSoundCompleted clears this flag.
            clickDisabled = true;
            // A missing file has length 0, so it goes to the SoundPool.
            if (new File(soundPath).length() < SHORT_SOUND_BYTES) {
                soundPoolHolder.play(id, soundPath);
            } else {
                soundPlayer.play(id, soundPath);
            }
        }
    }

    final class SoundPlayer {
        final Map<String, MediaPlayer> players = new HashMap<>();

        void play(String key, String path) {
            MediaPlayer player = new MediaPlayer();
            players.put(key, player);
            try {
                player.setDataSource(path);
            } catch (IOException e) {
                // A bad source counts as finished, so the overlay goes and taps are taken again.
                onSoundCompleted(key);
                return;
            }
            player.setOnPreparedListener(new PreparedStarter(this));
            player.setOnCompletionListener(new SoundCompletionListener(this, key));
            player.prepareAsync();
        }

        /** The sound of the key has ended: its overlay goes and taps are taken again. */
        void onSoundCompleted(String key) {
            MediaPlayer player = players.remove(key);
            if (player != null) {
                player.release();
            }
            // One completion path serves both kinds of player, so both maps are cleared for the
            // key.
            soundPoolHolder.streamIds.remove(key);
            overlayHolder.hide(key);
            clickHandler.clickDisabled = false;
        }
    }

    static final class SoundPoolHolder {
        final HotspotManager hotspotManager;
        /**
         * At most 4 streams play at once.
         */
        final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        final Map<String, Integer> streamIds = new HashMap<>();

        SoundPoolHolder(HotspotManager hotspotManager) {
            this.hotspotManager = hotspotManager;
        }

        void play(String key, String path) {
            int soundId = soundPool.load(path, 1);
            // The pool has a single load listener, so each play replaces the one set before.
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this, soundId, key, path));
        }

        /** Length of the sound file in ms, 0 when unknown. */
        int getDuration(String soundPath) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(soundPath);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A non-numeric value throws NumberFormatException, which is a RuntimeException,
                // and gives 0.
                return duration == null ? 0 : Integer.parseInt(duration);
            } catch (RuntimeException e) {
                return 0;
            } finally {
                // The retriever is released on every path, including the failures.
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }
    }

    static final class OverlayHolder {
        final ViewGroup container;
        final Map<String, View> views = new HashMap<>();

        OverlayHolder(ViewGroup container) {
            this.container = container;
        }

        void show(String key, View view) {
            // A null overlay shows nothing, and a key whose overlay is already shown is not added
            // again.
            if (view != null && !views.containsKey(key)) {
                views.put(key, view);
                container.addView(view);
            }
        }

        /** Fades the overlay out; ViewRemover takes it away when the fade ends. */
        void hide(String key) {
            View view = views.get(key);
            // A key with no shown overlay does nothing.
            if (view != null) {
                Animation fade = new AlphaAnimation(1f, 0f);
                // The fade takes 300 ms.
                fade.setDuration(300);
                fade.setAnimationListener(new ViewRemover(this, view, key));
                view.startAnimation(fade);
            }
        }
    }
}
