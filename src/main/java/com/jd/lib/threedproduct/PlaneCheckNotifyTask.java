/*
 * Runs on the UI thread after a plane is found. While holding the model loader's planeDetectLock,
 * it turns the scan tips on and wakes every thread waiting on that lock. It then shows the
 * tracking-correction tips outside the lock. If there is no loader, nothing happens.
 */
package com.jd.lib.threedproduct;

import com.jingdong.corelib.utils.Log;

/**
 * 平面检测，成功
 */
class PlaneCheckNotifyTask implements Runnable {

    final PlaneCheckListener listener;

    PlaneCheckNotifyTask(PlaneCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.fragment.modelLoader != null) {
            // notifyAll requires holding this lock's monitor, so that call must stay inside this
            // block.
            synchronized (listener.fragment.modelLoader.planeDetectLock) {
                listener.fragment.setScanTipsEnabled(true);
                try {
                    // 唤醒等待平面检测的线程
                    listener.fragment.modelLoader.planeDetectLock.notifyAll();
                } catch (IllegalMonitorStateException e) {
                    if (Log.D) {
                        Log.d("threedproduct", "onPlaneDetected mCheckPlaneDetectedTaskListener.wait() IllegalMonitorStateException");
                    }
                } catch (Exception e) {
                    if (Log.D) {
                        Log.d("threedproduct", "onPlaneDetected mCheckPlaneDetectedTaskListener.wait() Exception");
                    }
                }
            }

            listener.fragment.showTrackCorrectTips();
        }
    }
}
