package com.jd.lib.threedproduct.widget;

import android.view.View;

/**
 * Reports a click on a thumbnail with the position stored in the view's tag. It does nothing if no
 * listener is set.
 */
final class ModelClickListener implements View.OnClickListener {
    final ArModelAdapter adapter;

    ModelClickListener(ArModelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            int position = (int) v.getTag();
            adapter.listener.onModelClick(position);
        }
    }
}
