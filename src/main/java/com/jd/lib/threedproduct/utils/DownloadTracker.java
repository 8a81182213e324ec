/*
 * Measures how long a model download takes and reports the result code, elapsed milliseconds and
 * network type as one tracking event tied to a session id. recordStart should run before
 * reportDownload to get a real duration.
 */
package com.jd.lib.threedproduct.utils;

import android.app.Activity;

import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jingdong.jdsdk.utils.NetUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Describe: 下载时长与结果的统计
 */

public final class DownloadTracker {

    public DownloadTracker(long sessionId, Activity activity) {
        this.sessionId = sessionId;
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 请求任务开始时统计
     */
    public final void recordStart() {
        networkType = NetUtils.getNetworkType();
        // With no network at the start, startTime stays 0 and the reported duration is 0.
        if (NetUtils.isNetworkAvailable()) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * 在网络模型请求完成的地方统计下载时长和结果状态码
     *
     * @param code 结果状态码
     */
    public final void reportDownload(int code) {
        long delta = 0L;
        if (startTime != 0L) {
            delta = System.currentTimeMillis() - startTime;
        }
        if (this.networkType == null) {
            this.networkType = NetUtils.getNetworkType();
        }
        // Example: code 200 after 1532 ms on network type N gives "200_1532_N"; Locale.US keeps
        // the digits ASCII.
        String content = String.format(Locale.US, "%d_%d_%s", code, delta, this.networkType);
        Activity activity = activityRef.get();
        if (activity != null) {
            TrackingHelper.track(activity, "Productdetail_3DMain_Download", content, sessionId);
        }
    }

    private final WeakReference<Activity> activityRef;
    private String networkType;
    private long sessionId;
    private long startTime;
}
