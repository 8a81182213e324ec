/*
 * Item decoration that adds the same space on all four sides of every item, whatever its position
 * in the list.
 */
package com.jd.lib.threedproduct.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        /*
        左右都是分割线，会看到每个item之间的分割线距离是解答的两倍
        第一个item左边距难以消除*/
        outRect.left = space;
        outRect.top = space;
        outRect.bottom = space;
        outRect.right = space;
    }
}
