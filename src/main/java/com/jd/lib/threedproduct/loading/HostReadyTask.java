package com.jd.lib.threedproduct.loading;

import com.jd.lib.threedproduct.ProductArCoreFragment;

/**
 * First AR step: succeeds when the AR page is attached and has its AR view.
 */
public final class HostReadyTask extends BaseTask {
    private final ProductArCoreFragment host;
    private final BaseTaskCallback callback;

    public HostReadyTask(String name, ProductArCoreFragment host, BaseTaskCallback callback) {
        super(name);
        this.host = host;
        this.callback = callback;
    }

    @Override
    protected void run() {
        // Checked once, on the calling thread. A page detached later is not seen.
        if (host.isAdded() && host.getArView() != null) {
            callback.onSuccess();
        } else {
            // A missing AR view counts as failure even when the page is attached.
            callback.onFailure();
        }
    }
}
