/*
 * Panel that shows the coupon and gift list with a close button. The constructor inflates the
 * layout into this view and sets up a vertical list, showCoupons puts in a fresh adapter for new
 * data, and onClickClose hides the panel and tells the listener. The static helpers attach a panel
 * to a fragment by posting CouponViewAttachTask to the UI thread.
 */
package com.jd.lib.threedproduct.coupon;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.coupon.model.PromotionGoods;
import com.jingdong.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponListView extends RelativeLayout {
    private RecyclerView recyclerView;

    public CouponListView(Context context) {
        this(context, null);
    }

    public CouponListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root adds the layout's views directly under this
        // RelativeLayout and returns this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.activity_coupon, this);
        if (rootView != null) {
            recyclerView = rootView.findViewById(R.id.rv_coupons);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            rootView.findViewById(R.id.btn_close).setOnClickListener(new CloseButtonListener(this));
        }
    }

    /**
     * Builds a new adapter on every call. The adapter needs an Activity, so with any other context
     * the list is left as it was.
     */
    public final void showCoupons(List<CouponInfo> coupons, List<PromotionGoods> goods) {
        Context context = getContext();
        if (context instanceof Activity) {
            CouponAdapter adapter = new CouponAdapter((Activity) context, coupons, goods);
            recyclerView.setAdapter(adapter);
        }
    }

    public interface CouponListListener {
        void onClose();

        void onStateChanged(boolean visible);
    }

    /**
     * May be null; closing then only hides the panel.
     */
    CouponListListener listener;

    public void onClickClose() {
        // GONE also frees the panel's layout space, and the listener is told after the view is
        // hidden.
        setVisibility(GONE);
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * CouponView挂接
     */
    static void showCouponList(Fragment fragment, BaseActivity activity, ArrayList<CouponInfo> coupons, CouponListListener listener, boolean animate) {
        // Coupons only: gifts are passed as null, so the list ends after the coupons and the
        // spacer.
        showCouponListWithGoods(fragment, activity, coupons, null, listener, animate);
    }

    static void showCouponListWithGoods(Fragment fragment, BaseActivity activity, ArrayList<CouponInfo> coupons, ArrayList<PromotionGoods> promotionGoods, CouponListListener callback, boolean animate) {
        // The call is dropped if the activity is gone or finishing, or the fragment is missing or
        // not added; otherwise the attach runs on the UI thread.
        if (activity != null && !activity.isFinishing() && fragment != null && fragment.isAdded()) {
            activity.runOnUiThread(new CouponViewAttachTask(fragment, activity, coupons, promotionGoods, animate, callback));
        }
    }
}
