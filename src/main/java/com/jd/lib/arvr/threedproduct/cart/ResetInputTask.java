/*
 * Posted by setSku to reset the dialog for a new sku. It shows the current quantity, disables
 * confirm until details load and shows the progress bar. Views that are not yet bound are skipped.
 */
package com.jd.lib.arvr.threedproduct.cart;

final class ResetInputTask implements Runnable {
    final CartDialogFragment fragment;

    ResetInputTask(CartDialogFragment fragment) { this.fragment = fragment; }

    @Override
    public final void run() {
        if(fragment.quantityInput != null) fragment.quantityInput.setText(String.valueOf(fragment.quantity));
        if(fragment.confirmButton != null) fragment.confirmButton.setEnabled(false);
        if(fragment.progressBar != null) fragment.progressBar.setVisibility(android.view.View.VISIBLE);
    }
}
