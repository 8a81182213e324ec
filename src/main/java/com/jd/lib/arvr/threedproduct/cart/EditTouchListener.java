/*
 * Attached to the quantity field in onViewCreated; returning false leaves every touch to the
 * field's own handling.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.view.MotionEvent;
import android.view.View;

// 输入框触摸监听
final class EditTouchListener implements View.OnTouchListener {
    final CartDialogFragment fragment;

    EditTouchListener(CartDialogFragment fragment) { this.fragment = fragment; }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
