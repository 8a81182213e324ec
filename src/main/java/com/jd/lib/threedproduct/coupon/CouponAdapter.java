/*
 * Feeds one RecyclerView with a mixed list: coupon rows first, then promotion gift rows, then one
 * blank 32dp spacer at the end. Position decides the row kind in getItemViewType (1 coupon, 2
 * gift, 0 spacer). onBindViewHolder then hands the holder to one of two shared binders, which fill
 * the same item_coupon layout in different ways and attach click listeners. Those listeners reach
 * the adapter's activity through the binder's adapter field.
 */
package com.jd.lib.threedproduct.coupon;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.threedproduct.R;
import com.jd.lib.threedproduct.coupon.model.PromotionGoods;
import com.jingdong.jdsdk.utils.DPIUtil;
import com.jingdong.jdsdk.utils.FontsUtil;

import java.util.List;

public final class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    /**
     * Either list may be null, and the count and type logic treat null and empty differently.
     */
    private final List<CouponInfo> coupons;
    private final List<PromotionGoods> goods;
    final Activity activity;

    public CouponAdapter(Activity activity, List<CouponInfo> coupons, List<PromotionGoods> goods) {
        this.activity = activity;
        this.coupons = coupons;
        this.goods = goods;
    }

    @Override
    public final int getItemCount() {
        // Count is coupons plus gifts plus one spacer, so 2 coupons and 3 gifts give 6. When
        // coupons is null and goods is null or empty, there are no rows at all, not even the
        // spacer.
        if (coupons == null) {
            return (goods != null && !goods.isEmpty()) ? goods.size() + 1 : 0;
        } else if (goods != null && !goods.isEmpty()) {
            return coupons.size() + goods.size() + 1;
        } else {
            return coupons.size() + 1;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The default 0 marks the spacer, which is any position past the coupons and gifts. With 2
        // coupons and 3 gifts, positions 0–1 are 1, 2–4 are 2 and 5 is 0.
        int type = 0;
        if (coupons != null || goods != null) {
            if (goods == null) {
                if (coupons.size() > position) {
                    type = 1;
                }
            } else if (coupons == null) {
                if (goods.size() > position) {
                    type = 2;
                }
            } else if (coupons.size() + goods.size() > position) {
                type = coupons.size() > position ? 1 : 2;
            }
        }
        return type;
    }

    @Override
    public final CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CouponViewHolder holder;
        // Spacer rows get a bare square view instead of the inflated layout, so every child view
        // in their holder is null and must never reach a binder.
        if (viewType == 0) {
            View dummy = new View(parent.getContext());
            int itemInterval = DPIUtil.dip2px(32.0f);
            dummy.setLayoutParams(new ViewGroup.LayoutParams(itemInterval, itemInterval));
            holder = new CouponViewHolder(dummy);
        } else {
            View couponView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
            holder = new CouponViewHolder(couponView);
        }
        return holder;
    }

    /**
     * One binder per kind is reused for every row; its holder field is reassigned just before each
     * bind.
     */
    private final ItemBinder<CouponInfo> couponBinder = new CouponItemBinder();
    private final ItemBinder<PromotionGoods> promotionBinder = new PromotionItemBinder();

    @Override
    public final void onBindViewHolder(CouponViewHolder holder, int position) {
        // Positions at or past the item count are skipped, but this check runs only when coupons
        // is non-null.
        if (coupons != null && getItemCount() <= position) {
            return;
        }
        switch (getItemViewType(position)) {
            case 0:
                // Do nothing
                break;
            case 1:
                if (coupons != null && position < coupons.size()) {
                    CouponInfo coupon = coupons.get(position);
                    couponBinder.holder = holder;
                    couponBinder.bind(coupon);
                }
                break;
            default:
                if (goods != null) {
                    final int couponCnt = (coupons != null) ? coupons.size() : 0;
                    // Gift rows follow the coupons, so the gift index is the position minus the
                    // coupon count; position 3 with 2 coupons reads goods index 1.
                    PromotionGoods gift = goods.get(position - couponCnt);
                    promotionBinder.holder = holder;
                    promotionBinder.bind(gift);
                }
                break;
        }
    }

    static final class CouponViewHolder extends RecyclerView.ViewHolder {
        final Context context;
        private final TextView priceView;
        private final TextView conditionView;
        private final TextView shopNameView;
        private final TextView dateView;
        private final TextView stateView;
        private final View goodsView;

        CouponViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            stateView = itemView.findViewById(R.id.text_state);
            priceView = itemView.findViewById(R.id.tv_price);
            conditionView = itemView.findViewById(R.id.tv_condition);
            shopNameView = itemView.findViewById(R.id.tv_shop_name);
            dateView = itemView.findViewById(R.id.tv_date);
            goodsView = itemView.findViewById(R.id.tv_goods);
            FontsUtil.changeTextFont(priceView, 4097);
        }
    }

    /**
     * Base for the two row fillers; holder must be set before bind is called.
     */
    abstract class ItemBinder<T> {
        // owning adapter, reached by the click listeners
        final CouponAdapter adapter = CouponAdapter.this;
        CouponViewHolder holder;

        abstract void bind(T info);
    }

    final class CouponItemBinder extends ItemBinder<CouponInfo> {
        @Override
        final void bind(CouponInfo couponInfo) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.goodsView.setVisibility(View.GONE);

            SpannableString priceStr = new SpannableString("¥" + couponInfo.price);
            // Shrinks only the leading currency sign, character 0, to 41% of the price text size.
            priceStr.setSpan(new RelativeSizeSpan(0.41f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceView.setText(priceStr);

            // A threshold of zero or less hides the condition line but keeps its space (INVISIBLE,
            // not GONE). intValue drops any fraction before the test.
            if (couponInfo.threshold.intValue() > 0) {
                holder.conditionView.setText("满" + couponInfo.threshold + "可用");
                holder.conditionView.setVisibility(View.VISIBLE);
            } else {
                holder.conditionView.setVisibility(View.INVISIBLE);
            }
            holder.shopNameView.setText(couponInfo.shopName);
            holder.dateView.setText(couponInfo.getValidPeriod());
            TextView button = holder.stateView;

            // Only state 0 gets a live claim button. Each bind makes a new listener tied to this
            // coupon and this button, replacing whatever a recycled row carried.
            if (couponInfo.state == 0) {
                holder.stateView.setEnabled(true);
                holder.stateView.setText("立即领取");
                final CouponClickListener listener = new CouponClickListener(this, couponInfo, button);
                holder.stateView.setOnClickListener(listener);
            } else {
                showClaimed(button);
            }
        }

        /**
         * Disables and relabels the button and drops its listener, so a claimed coupon cannot be
         * requested again. It is used at bind time and after a successful claim.
         */
        void showClaimed(TextView button) {
            if (button != null) {
                button.setEnabled(false);
                button.setText("已领取");
                button.setOnClickListener(null);
            }
        }
    }


    /**
     * Gift rows reuse the coupon layout: the price is hidden and the gift view shown, the quantity
     * appears as "x" plus the count in the date slot, and the gift name goes in the shop-name
     * slot.
     */
    final class PromotionItemBinder extends ItemBinder<PromotionGoods> {
        @Override
        final void bind(PromotionGoods gift) {
            holder.dateView.setText("x" + gift.getNum());
            holder.shopNameView.setText(gift.getNm());
            // Enabled again on purpose, because a recycled row may still hold a claimed coupon's
            // disabled button.
            holder.stateView.setEnabled(true);
            holder.stateView.setText("查看详情");
            holder.priceView.setVisibility(View.GONE);
            holder.goodsView.setVisibility(View.VISIBLE);
            holder.conditionView.setVisibility(View.VISIBLE);
            holder.conditionView.setText("下单自动赠送");

            holder.stateView.setOnClickListener(new PromotionClickListener(this, gift));
        }
    }
}
