/*
 * Adds a filled rectangle of fixed thickness after each RecyclerView child. getItemOffsets
 * reserves the space, and onDraw paints exactly that space for each visible child; both use the
 * same orientation test. Any value other than LinearLayoutManager.VERTICAL takes the
 * horizontal-line branch.
 */
package cn.com.melvelio.commonlibrary.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A coloured gap of the given size: below each item for HORIZONTAL (a horizontal line), right of
 * it for VERTICAL.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecycleViewDivider(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Reserves size pixels to the right of each item. With size 2, for example, each
            // item's slot grows 2 pixels wider.
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Paints from the child's right edge to right plus size, across its full height,
                // which matches the reserved offset. onDraw runs before children are drawn, so the
                // strip lies beneath them.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                // Paints from the child's bottom edge down by size, across its width, into the gap
                // that getItemOffsets reserved.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
