/*
 * Stand-in for the host app SDK's style picker (com.jingdong.common.ui.PDStyleColorSizeView): a
 * vertical list of style rows, each a title and a button per property; it keeps the chosen button of
 * each row and reports clicks through its listener.
 */
package com.jingdong.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jingdong.common.entity.productdetail.PDStyleColorSizeEntity;
import com.jingdong.common.entity.productdetail.PDStyleFilterEntity;
import com.jingdong.common.entity.productdetail.PDStylePropertyEntity;

import java.util.ArrayList;
import java.util.List;

public class PDStyleColorSizeView extends LinearLayout {
    private final List<PDStyleFilterEntity> rows = new ArrayList<>();
    private StyleSizeItemClickListenerImpl listener;

    public PDStyleColorSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnStyleSizeItemClickListener(StyleSizeItemClickListenerImpl listener) {
        this.listener = listener;
    }

    /**
     * Shows the rows of the entity; a button whose skus hold the entity's sku starts chosen. The
     * flag changes nothing here.
     */
    public void bindData2View(PDStyleColorSizeEntity entity, boolean flag) {
        removeAllViews();
        rows.clear();
        if (entity.styleEntity == null || entity.styleEntity.colorSize == null) {
            return;
        }
        for (PDStyleFilterEntity row : entity.styleEntity.colorSize) {
            if (row == null) {
                continue;
            }
            rows.add(row);
            TextView title = new TextView(getContext());
            title.setText(row.title);
            addView(title);
            LinearLayout buttons = new LinearLayout(getContext());
            addView(buttons);
            if (row.buttons == null) {
                continue;
            }
            for (PDStylePropertyEntity item : row.buttons) {
                item.title = row.title;
                item.status = item.skuList != null && item.skuList.contains(entity.skuId) ? 1 : 0;
                Button button = new Button(getContext());
                button.setText(item.text);
                button.setSelected(item.status == 1);
                button.setOnClickListener(new ItemClickListener(this, row, item));
                buttons.addView(button);
            }
        }
    }

    /** Per row the chosen property, or one with status 0 and the row's title when none is chosen. */
    public List<PDStylePropertyEntity> getStyleProperty() {
        List<PDStylePropertyEntity> chosen = new ArrayList<>();
        for (PDStyleFilterEntity row : rows) {
            chosen.add(chosenIn(row));
        }
        return chosen;
    }

    /** A property without skus is a dash (unavailable) one; any other becomes its row's choice. */
    final void onItemClick(View view, PDStyleFilterEntity row, PDStylePropertyEntity item) {
        if (item.skuList == null || item.skuList.isEmpty()) {
            if (listener != null) {
                listener.onDashViewClick(view, item);
            }
            return;
        }
        for (PDStylePropertyEntity other : row.buttons) {
            other.status = other == item ? 1 : 0;
        }
        ViewGroup group = (ViewGroup) view.getParent();
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setSelected(group.getChildAt(i) == view);
        }
        if (listener != null) {
            listener.onSelectViewClick(view, chosenSku(item), item, row.title);
        }
    }

    /** The first sku that every chosen property has, else the clicked property's first sku. */
    private String chosenSku(PDStylePropertyEntity clicked) {
        List<String> skus = new ArrayList<>(clicked.skuList);
        for (PDStyleFilterEntity row : rows) {
            PDStylePropertyEntity chosen = chosenIn(row);
            if (chosen.status == 1 && chosen.skuList != null) {
                skus.retainAll(chosen.skuList);
            }
        }
        return skus.isEmpty() ? clicked.skuList.get(0) : skus.get(0);
    }

    private static PDStylePropertyEntity chosenIn(PDStyleFilterEntity row) {
        if (row.buttons != null) {
            for (PDStylePropertyEntity item : row.buttons) {
                if (item.status == 1) {
                    return item;
                }
            }
        }
        PDStylePropertyEntity none = new PDStylePropertyEntity();
        none.title = row.title;
        return none;
    }

    public static class StyleSizeItemClickListenerImpl {
        public void onSelectViewClick(View view, String skuId, PDStylePropertyEntity item, String rowTitle) {
        }

        public void onDashViewClick(View view, PDStylePropertyEntity item) {
        }
    }

    private static final class ItemClickListener implements OnClickListener {
        private final PDStyleColorSizeView owner;
        private final PDStyleFilterEntity row;
        private final PDStylePropertyEntity item;

        ItemClickListener(PDStyleColorSizeView owner, PDStyleFilterEntity row, PDStylePropertyEntity item) {
            this.owner = owner;
            this.row = row;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            owner.onItemClick(view, row, item);
        }
    }
}
