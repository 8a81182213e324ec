/*
 * Handles the end of a single-product add-to-cart request started by CartDialogFragment.addToCart.
 * If the response has a result message, it posts a ShowToastTask to the hosting activity. The
 * toast is marked as success only for result code 0. It then hands the response to
 * AddToCartResultTask on the UI thread.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.UiThreadUtil;
import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.entity.cart.CartResponse;
import com.jingdong.common.frame.IMyActivity;

final class AddToCartListener extends ShoppingBaseController.ShoppingSingleListener {
    final CartDialogFragment fragment;
    final String skuId;

    AddToCartListener(CartDialogFragment fragment, String skuId) {
        super();
        this.fragment = fragment;
        this.skuId = skuId;
    }

    @Override
    public final void onEnd(CartResponse response) {
        // Called first so the base listener's own handling runs before the toast and the result
        // task are scheduled.
        super.onEnd(response);
        String msg = response.getResultMsg();
        if(!TextUtils.isEmpty(msg)) {
            Activity activity = fragment.getActivity();
            if(activity == null || activity.isFinishing() || !(activity instanceof IMyActivity)) {
                return;
            }
            IMyActivity context = (IMyActivity) activity;
            // Result code 0 is the only value that counts as success, here and in
            // AddToCartResultTask.
            context.post(new ShowToastTask(response.getResultCode() == 0, msg));
        }
        UiThreadUtil.runOnUiThread(new AddToCartResultTask(this, response));
    }
}
