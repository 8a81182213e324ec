/*
 * Runs on the anchor view's thread. It shows or hides the collocation entry from a reply's count
 * and url, and shows the dot when that is allowed. It sets the controller's tipsVisible flag and
 * installs a TipsClickListener, which reads this updater's url and fragment.
 */
package com.jd.lib.threedproduct;

import android.text.TextUtils;
import android.view.View;

import com.jd.lib.threedproduct.util.ArSupportUtils;

final class TipsUpdater implements Runnable {
    private final CollocationTipsController owner;
    /**
     * The anchor view.
     */
    private final View view;
    private final int count;
    final String url;
    final CollocationFragment target;

    TipsUpdater(CollocationTipsController collocationTipsController, View view, int count, String url, CollocationFragment collocationFragment) {
        owner = collocationTipsController;
        this.view = view;
        this.count = count;
        this.url = url;
        target = collocationFragment;
    }

    @Override
    public void run() {
        View collocation = view.findViewById(R.id.v_collocation_tips_dot);
        // A positive count with a non-empty url shows the anchor, for example count 3 with a url.
        // A count of 0 or an empty url hides the anchor and the dot and removes the click handler.
        if (count > 0 && !TextUtils.isEmpty(url)) {
            if (ArSupportUtils.getInstance().shouldShowCollocationDot()) {
                owner.tipsVisible = true;
                // tipsVisible is already true at this point, even if the fragment keeps the dot
                // hidden right now.
                if (target.canShowTipsDot()) {
                    collocation.setVisibility(View.VISIBLE);
                }
            } else {
                owner.tipsVisible = false;
                collocation.setVisibility(View.GONE);
            }
            view.setOnClickListener(new TipsClickListener(this, collocation));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setOnClickListener(null);
            collocation.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }
}
