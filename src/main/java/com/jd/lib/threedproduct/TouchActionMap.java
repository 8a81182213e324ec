package com.jd.lib.threedproduct;

/**
 * Maps a touch action, indexed by action minus 1, to the gesture TouchEventTask runs: action 1 is
 * the single tap (1), action 2 the double tap (2).
 */
final class TouchActionMap {
    /**
     * An action outside 1 to 2 gives an index outside this array.
     */
    static final int[] mapping = {1, 2};

    private TouchActionMap() {
    }
}
