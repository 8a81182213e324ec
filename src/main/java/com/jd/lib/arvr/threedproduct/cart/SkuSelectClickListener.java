/*
 * Relays sku picks from the style selector to the cart dialog. After the base handler processes a
 * click, the picked sku id goes to the owner's setSku, while dash clicks get only the base
 * handling.
 */
package com.jd.lib.arvr.threedproduct.cart;

import android.view.View;

import com.jingdong.common.entity.productdetail.PDStylePropertyEntity;
import com.jingdong.common.ui.PDStyleColorSizeView;

final class SkuSelectClickListener extends PDStyleColorSizeView.StyleSizeItemClickListenerImpl {
    final CartDialogFragment owner;

    SkuSelectClickListener(CartDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onSelectViewClick(View v, String curSkuId, PDStylePropertyEntity
            item, String rowTitleName) {
        super.onSelectViewClick(v, curSkuId, item, rowTitleName);
        owner.setSku(curSkuId);
    }

    @Override
    public final void onDashViewClick(View view, PDStylePropertyEntity item) {
        super.onDashViewClick(view, item);
    }
}
