/*
 * Stand-in for the host app's navigation to a product page (DeeplinkProductDetailHelper): starts an
 * ACTION_VIEW intent for host://product?skuId=<sku>, with the name, image, price and source as
 * further query parameters when given.
 */
package com.jingdong.common.deeplinkhelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jingdong.common.entity.SourceEntity;

public class DeeplinkProductDetailHelper {
    public static void startProductDetail(Activity activity, long skuId, String name, String imageUrl, String price,
                                          SourceEntity source) {
        Uri.Builder uri = Uri.parse("host://product").buildUpon().appendQueryParameter("skuId", String.valueOf(skuId));
        append(uri, "name", name);
        append(uri, "imageUrl", imageUrl);
        append(uri, "price", price);
        if (source != null) {
            append(uri, "sourceType", source.sourceType);
            append(uri, "sourceValue", source.sourceValue);
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
    }

    public static void startProductDetail(Activity activity, long skuId, String name, SourceEntity source) {
        startProductDetail(activity, skuId, name, null, null, source);
    }

    private static void append(Uri.Builder uri, String key, String value) {
        if (value != null) {
            uri.appendQueryParameter(key, value);
        }
    }
}
