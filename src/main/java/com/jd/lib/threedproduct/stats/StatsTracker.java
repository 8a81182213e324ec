package com.jd.lib.threedproduct.stats;

import com.jd.lib.threedproduct.utils.ThreedLog;

/**
 * Records user actions on the AR page in the module log.
 */
public final class StatsTracker {
    private static final StatsTracker instance = new StatsTracker();

    public static StatsTracker getInstance() {
        return instance;
    }

    public void onHelpClosed() {
        // Written to the module log at debug level only.
        ThreedLog.logDebug("help closed");
    }
}
