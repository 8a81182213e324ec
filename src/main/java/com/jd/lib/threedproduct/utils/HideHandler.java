package com.jd.lib.threedproduct.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class HideHandler extends Handler {

    final ViewHideTimer owner;

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The view is hidden only for the hide message, only when a view is set, and only when
        // cancelHide has not been called.
        if (msg.what == owner.hideMessage && owner.view != null && !owner.hidden) {
            owner.view.setVisibility(View.GONE);
        }
    }

    HideHandler(ViewHideTimer owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }
}
