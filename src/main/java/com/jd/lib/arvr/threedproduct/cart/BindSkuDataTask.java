/*
 * Pushes parsed sku details into CartDialogFragment's views on the UI thread; SkuDetailCallback
 * posts it after a successful fetch. It fills the style selector, image, sku number and price,
 * then sets the confirm button from cartFlag. Each view is touched only if the fragment has
 * already bound it, so a task that arrives before onViewCreated skips those views.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jingdong.common.entity.productdetail.PDStyleColorSizeEntity;
import com.jingdong.common.utils.JDImageUtils;
import com.jingdong.jdsdk.JdSdk;

final class BindSkuDataTask implements Runnable {
    final SkuDetailCallback host;
    final PDStyleColorSizeEntity entity;
    final CartDialogFragment.WareInfo wareInfo;

    BindSkuDataTask(SkuDetailCallback host, PDStyleColorSizeEntity entity, CartDialogFragment.WareInfo newWareInfo) {
        this.host = host;
        this.entity = entity;
        this.wareInfo = newWareInfo;
    }

    @Override
    public final void run() {
        if(host.fragment.styleView != null) {
            host.fragment.styleView.bindData2View(entity, false);
        }
        if(host.fragment.skuImage != null) {
            // wareInfo.image comes from optString, so a missing key passes an empty string here.
            JDImageUtils.displayImage(wareInfo.image, host.fragment.skuImage);
        }
        if(host.fragment.skuText != null) {
            host.fragment.skuText.setText(String.format(JdSdk.getInstance().getApplicationContext().getResources().getString(R.string.lib_cart_product_sku_num), wareInfo.wareId));
        }
        if(host.fragment.priceText != null) {
            // A price that is empty or not a number stays at 0.0 and takes the no-price branch
            // below, as does a price of zero or below.
            float price = 0.0f;
            try {
                price = Float.parseFloat(wareInfo.price);
            } catch (NumberFormatException e) {
            }
            if(price <= 0.0f) {
                host.fragment.priceText.setText(JdSdk.getInstance().getApplicationContext().getResources().getString(R.string.lib_cart_product_no_price));
                // Hides the price-name label whenever no positive price is shown, even if
                // showJdPriceName asked for it.
                host.fragment.jdPriceNameText.setVisibility(View.GONE);
            } else {

                String jdPrice = "¥" + wareInfo.price;
                String string =  String.format(JdSdk.getInstance().getApplicationContext().getResources().getString(R.string.lib_cart_product_jd_price), jdPrice);
                host.fragment.priceText.setText(string);

                // Example: if the formatted text were "¥12.50", the sign gets 12dp, "12" gets 18dp
                // and ".50" gets 12dp, all in bold.
                Spannable span = new SpannableString(string);
                try {
                    span.setSpan(new StyleSpan(Typeface.BOLD), 0, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    // The size spans apply only when the formatted resource text starts with the
                    // yuan sign; otherwise only the bold span is set.
                    if (string.startsWith("¥")) {
                        span.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        int index = string.indexOf(".");
                        if (index > 0) {
                            span.setSpan(new AbsoluteSizeSpan(18, true), 1, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            span.setSpan(new AbsoluteSizeSpan(12, true), index, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        } else if (index < 0 && string.length() > 1) {
                            span.setSpan(new AbsoluteSizeSpan(18, true), 1, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    // Replaces the plain text set above with the styled version; if building the
                    // spans throws, the plain text stays.
                    host.fragment.priceText.setText(span, TextView.BufferType.SPANNABLE);
                }catch (Exception e){
                    Log.d("Exception",e.getMessage());
                }
            }
        }

        if(host.fragment.confirmButton != null) {
            // cartFlag comes from the server reply and is false when missing, which shows the
            // no-product label and keeps confirming blocked.
            if(wareInfo.cartFlag) {
                host.fragment.confirmButton.setText(R.string.lib_cart_confirm);
                host.fragment.confirmButton.setEnabled(true);
            } else {
                host.fragment.confirmButton.setText(R.string.lib_cart_no_product);
                host.fragment.confirmButton.setEnabled(false);
            }
        }
    }
}
