/*
 * A style-size click listener that holds the container fragment but passes both kinds of click
 * straight to the base implementation. It therefore behaves exactly like the base listener, and
 * host is never read here.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.view.View;

import com.jingdong.common.entity.productdetail.PDStylePropertyEntity;
import com.jingdong.common.ui.PDStyleColorSizeView;

// 处理规格点击事件
final class StyleSizeClickAdapter extends PDStyleColorSizeView.StyleSizeItemClickListenerImpl {
    final CartContainerFragment host;

    StyleSizeClickAdapter(CartContainerFragment host) { this.host = host; }

    @Override
    public final void onSelectViewClick(View view, String skuId, PDStylePropertyEntity entity, String text) {
        super.onSelectViewClick(view, skuId, entity, text);
    }

    @Override
    public final void onDashViewClick(View view, PDStylePropertyEntity entity) {
        super.onDashViewClick(view, entity);
    }
}
