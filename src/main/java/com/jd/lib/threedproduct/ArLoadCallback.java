/*
 * Turns network-check events for a ProductArLoadingController into loading steps. Start, offline
 * and warning events each post a runnable to the UI thread: present AR, show the error, or show
 * the Wi-Fi tip. Ready and confirm advance the business flow directly on the calling thread, and
 * cancel forwards to the host. All events except cancel are dropped once the controller is
 * detached.
 */
package com.jd.lib.threedproduct;

import com.facebook.react.bridge.UiThreadUtil;
import com.jd.lib.threedproduct.loading.NetworkCheckTask;

final class ArLoadCallback implements NetworkCheckTask.NetworkCheckListener {
        final ProductArLoadingController owner;

        ArLoadCallback(ProductArLoadingController owner) {
            this.owner = owner;
        }

        @Override
        public final void onStart() {
            if (ProductArLoadingController.isAttached(owner)) {
                UiThreadUtil.runOnUiThread(new ArPresentRunnable(this));
            }
        }

        @Override
        public final void onOffline() {
            if (ProductArLoadingController.isAttached(owner)) {
                UiThreadUtil.runOnUiThread(new NetworkRetryRunnable(this));
            }
        }

        @Override
        public final void onShowWarning() {
            if (ProductArLoadingController.isAttached(owner)) {
                UiThreadUtil.runOnUiThread(new WifiTipInflateRunnable(this));
            }
        }

        /**
         * Ready and confirm have the same effect: each moves the business flow one step, so either
         * path continues loading.
         */
        @Override
        public final void onReady() {
            if (ProductArLoadingController.isAttached(owner)) {
                if (owner.businessFlow != null) {
                    owner.businessFlow.next();
                }
            }
        }

        @Override
        public final void onCancel() {
            // Unlike the other events, this reaches the host without an attachment check.
            owner.host.onNetworkCheckCancelled();
        }

        @Override
        public void onConfirm() {
            if (ProductArLoadingController.isAttached(owner)) {
                if (owner.businessFlow != null) {
                    owner.businessFlow.next();
                }
            }
        }
    }
