/*
 * Forwards the result of an add-to-cart request to the AR fragment so it can show the outcome. The
 * base listener's onEnd runs first, then the server message is posted as a success or a failure.
 */
package com.jd.lib.threedproduct;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.jingdong.common.controller.ShoppingBaseController;
import com.jingdong.common.entity.cart.CartResponse;
import com.jingdong.common.frame.IMyActivity;

/**
 * 添加购物车的回掉
 */
class CartResultListener extends ShoppingBaseController.ShoppingSingleListener {

    final ProductArCoreFragment fragment;
    final FragmentActivity activity;

    CartResultListener(ProductArCoreFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onEnd(CartResponse cartResponse) {
        super.onEnd(cartResponse);

        String resultMsg = cartResponse.getResultMsg();
        // Nothing is posted when there is no message or the activity is gone or finishing. A
        // result code of 0 counts as success, and any other code counts as failure.
        if (!TextUtils.isEmpty(resultMsg) && activity != null && !activity.isFinishing()) {
            fragment.postCartResult((IMyActivity) activity, cartResponse.getResultCode() == 0, resultMsg);
        }
    }
}
