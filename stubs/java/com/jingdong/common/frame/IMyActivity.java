/*
 * Stand-in for the host app SDK's activity interface (com.jingdong.common.frame.IMyActivity):
 * the host's pages let the plug-in post work to their UI thread.
 */
package com.jingdong.common.frame;

public interface IMyActivity {
    void post(Runnable runnable);
}
