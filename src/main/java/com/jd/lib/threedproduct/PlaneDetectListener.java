/*
 * Plane-detect step of the chain. With scan tips enabled it advances at once. Otherwise it blocks
 * the calling thread on planeDetectLock until it is notified, and cancel() can end that wait.
 * Afterwards the chain advances only while planeDetected is still false.
 */
package com.jd.lib.threedproduct;

import com.jd.lib.threedproduct.loading.FinishTask;
import com.jingdong.corelib.utils.Log;

final class PlaneDetectListener implements FinishTask.FinishCallback {
    final ProductArLoadingController owner;
    PlaneDetectListener(ProductArLoadingController controller) {
        this.owner = controller;
    }
    @Override
    public void onFinish() {
        if (!this.owner.host.isAdded()) return;

        synchronized (owner.planeDetectLock) {
            if (this.owner.host.isScanTipsEnabled()) {
                if (this.owner.businessFlow != null) {
                    this.owner.businessFlow.next();
                }
                return;
            }
            // blocks until planeDetectLock is notified
            try {
                if (!this.owner.planeDetected) {

                    // wait() releases the lock while blocked. If the thread wakes without
                    // planeDetected set, it sleeps 2000 ms while still holding the lock before
                    // moving on.
                    this.owner.planeDetectLock.wait();
                    if (!this.owner.planeDetected) {
                        Thread.sleep(2000L);
                    }
                }
            } catch (InterruptedException e) {
                if (Log.D) {
                    Log.d("threedproduct", "planeDetectLock.wait() InterruptedException");
                }

            } catch (IllegalMonitorStateException e) {
                if (Log.D) {
                    Log.d("threedproduct", "planeDetectLock.wait() IllegalMonitorStateException");
                }
            } catch (Exception e) {
                if (Log.D) {
                    Log.d("threedproduct", "planeDetectLock.wait() Exception");
                }
            }
            // cancel() sets planeDetected before notifying, so a cancelled wait ends here without
            // next(). Caught exceptions also fall through to this same check.
            if (this.owner.businessFlow != null && !owner.planeDetected) {
                this.owner.businessFlow.next();
            }
        }
    }
}
