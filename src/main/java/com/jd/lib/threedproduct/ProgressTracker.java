package com.jd.lib.threedproduct;

import com.jingdong.corelib.utils.Log;

/**
 * Maps byte progress onto one 0-100 scale. Each finished phase-1 response counts 5%, and a phase-2
 * response fills the rest.
 */
final class ProgressTracker implements RangeDownloader.ProgressListener {

    /**
     * Progress share of each completed phase-1 response.
     */
    private static final float PROGRESS_THRESHOLD = 0.05f;

    /**
     * Reference to the parent downloader.
     */
    final RangeDownloader owner;

    /**
     * Number of completed phase-1 responses.
     */
    private int phaseCount;

    /**
     * Constructor.
     *
     * @param owner the downloader that owns this tracker.
     */
    ProgressTracker(RangeDownloader owner) {
        super();
        this.owner = owner;
        this.phaseCount = 0;
    }

    @Override
    public final void reset() {
        /*
         * Reset the count, and notify the listener with zero progress.
         */
        this.phaseCount = 0;
        if (this.owner.callback != null) {
            this.owner.callback.onProgress(0.0f);
        }
    }

    @Override
    public final void onProgress(long bytesRead, long contentLength, boolean responseIsDone, int phase) {
        float calculatedProgress;
        if (phase == 1) {
            /* When a phase-1 response is finished, we increment the phase count. */
            if (responseIsDone) {
                this.phaseCount += 1;
                calculatedProgress = (float) this.phaseCount * PROGRESS_THRESHOLD;
            } else {
                /* The response is still being read. */
                calculatedProgress = ((float) this.phaseCount + ((float) bytesRead / (float) contentLength)) * PROGRESS_THRESHOLD;
            }
        } else if (phase == 2) {

            /*
             * Progress of this response fills the share left after
             * the completed phase-1 responses.
             */
            float chunkProgress = (float) bytesRead / (float) contentLength;
            // With 3 finished phase-1 responses, 15% is already filled, and a half-read phase-2
            // body gives 0.15 + 0.85 x 0.5 = 0.575.
            calculatedProgress = ((float) this.phaseCount * PROGRESS_THRESHOLD) + (1.0f - ((float) this.phaseCount * PROGRESS_THRESHOLD)) * chunkProgress;
        } else {
            return;
        }

        if(Log.D){
            Log.d("threedproduct", "HOLO progress:" + calculatedProgress + " phase:" + phase + "  bytesRead:" + bytesRead + "-->" + 1.0f * bytesRead / 1024 / 1024 + "MB" +  "  contentLength_bytes:" + contentLength + "-->" +    1.0f * contentLength / 1024 / 1024 + "MB");
        }
        if (this.owner.callback != null) {
            // Callers receive a percentage, not a fraction.
            this.owner.callback.onProgress(calculatedProgress * 100.0f);
        }

    }

}
