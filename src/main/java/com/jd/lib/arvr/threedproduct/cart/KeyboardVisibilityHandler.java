/*
 * Ties keyboard visibility to the cart dialog's quantity field: the cursor shows while the
 * keyboard is up. When the keyboard hides, empty or non-numeric text is replaced with "1" before
 * the cursor is hidden.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.text.TextUtils;

final class KeyboardVisibilityHandler implements KeyboardHeightWatcher.KeyboardStateListener {
    final CartDialogFragment owner;

    KeyboardVisibilityHandler(CartDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onKeyboardShown() {
        if (owner.quantityInput != null) {
            owner.quantityInput.setCursorVisible(true);
        }
    }

    @Override
    public final void onKeyboardHidden() {
        if (owner.quantityInput != null) {
            String quantity = owner.quantityInput.getText().toString();
            if (!TextUtils.isEmpty(quantity) && CartDialogFragment.isNumeric(quantity)) {
                // Valid text is written back unchanged; only the fallback alters the value.
                owner.quantityInput.setText(quantity);
            } else {
                owner.quantityInput.setText("1");
            }
            owner.quantityInput.setCursorVisible(false);
        }
    }
}
