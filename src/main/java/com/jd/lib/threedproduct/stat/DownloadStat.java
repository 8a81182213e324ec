/*
 * start stamps the current time for a sku in a static concurrent map, and record logs that time
 * with the zip path. A sku recorded without a start logs null as its time, and a later start
 * overwrites the earlier one.
 */
package com.jd.lib.threedproduct.stat;

import com.jd.lib.threedproduct.utils.ThreedLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Statistics of model archive downloads: when a sku's download started and where it is saved.
 */
public final class DownloadStat {

    private static final DownloadStat INSTANCE = new DownloadStat();
    private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    private DownloadStat() {
    }

    public static DownloadStat getInstance() {
        return INSTANCE;
    }

    public static void start(String sku) {
        startTimes.put(sku, System.currentTimeMillis());
    }

    public static void record(String sku, String zipPath) {
        ThreedLog.logDebug("DownloadStat sku " + sku + " started at " + startTimes.get(sku) + " saving to " + zipPath);
    }
}
