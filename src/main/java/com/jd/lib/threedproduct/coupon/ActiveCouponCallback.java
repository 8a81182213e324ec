/*
 * Handles the server reply to a coupon claim. On a success result code it sends a tracking event
 * and switches the tapped button to its claimed state; otherwise it shows an error toast. It
 * reaches the button and context through the click listener that created it, and the coupon ids
 * through joinInfo.
 */
package com.jd.lib.threedproduct.coupon;

import android.app.Activity;
import android.text.TextUtils;

import com.jd.lib.threedproduct.coupon.model.ActiveCouponResponse;
import com.jd.lib.threedproduct.coupon.model.ProcessStatus;
import com.jd.lib.threedproduct.tracking.TrackingHelper;
import com.jd.lib.threedproduct.utils.ActivityResponseHandler;
import com.jingdong.jdsdk.widget.ToastUtils;

final class ActiveCouponCallback extends ActivityResponseHandler<ActiveCouponResponse> {
    final CouponClickListener clickListener;
    final CouponInfo.JoinInfo joinInfo;

    ActiveCouponCallback(CouponClickListener listener, Activity activity, CouponInfo.JoinInfo joinInfo) {
        super(activity);
        this.clickListener = listener;
        this.joinInfo = joinInfo;
    }

    @Override
    public final void onSuccess(ActiveCouponResponse response) {
        // A null response counts as a failure. The server's message replaces the default text only
        // when it is non-empty.
        if (response == null || response.getResultCode() != ProcessStatus.SUCCESS.getValue()) {
            String msg = "领取失败";
            if (response != null && !TextUtils.isEmpty(response.getResultMsg())) {
                msg = response.getResultMsg();
            }
            ToastUtils.showToastInCenter(clickListener.binder.holder.context, (byte) 2, msg, 0);
            return;
        }
        // The event carries the coupon's batch id and the sku id from the same JoinInfo that was
        // sent in the request.
        TrackingHelper.sendEvent(clickListener.binder.adapter.activity, "Productdetail_3DMain_CouponSuccess", String.valueOf(joinInfo.batchId), joinInfo.skuId);
        clickListener.binder.showClaimed(clickListener.button);
    }

    @Override
    public final void onFailed() {
        // There is no response to read here, so only the default text can be shown.
        ToastUtils.showToastInCenter(clickListener.binder.holder.context, (byte) 2, "领取失败", 0);
    }
}
