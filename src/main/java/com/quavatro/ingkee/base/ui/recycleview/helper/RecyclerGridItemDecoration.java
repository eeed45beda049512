/*
 * Adds spacing around each grid item and, when a divider drawable is set, paints it behind each
 * child and its gaps. getItemOffsets derives the column from the adapter position, giving the
 * outer columns edgeSpacing and the inner sides half of spacing. spanCount must be non-zero
 * because both methods take a modulo by it.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用于设置GridLayoutManager的item边距
 *
 */
public class RecyclerGridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int spanCount;        //一行的列数
    private int spacing;          //横向item之间的间隔
    private int verticalSpacing;  //纵向item之间的间隔
    private int edgeSpacing;      //左右边缘间距

    public RecyclerGridItemDecoration(int spanCount, int spacing, int verticalSpacing, int edgeSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            Rect rect = new Rect();
            // Here the column comes from the child's index among the attached views, not from its
            // adapter position.
            int column = i % spanCount;
            View child = parent.getChildAt(i);

            rect.left = child.getLeft() - (column == 0 ? edgeSpacing : spacing / 2);
            rect.right = child.getRight() + (column == spanCount - 1 ? edgeSpacing : spacing);

            if (column < spanCount) {
                rect.top = child.getTop();
            } else {
                rect.top = child.getTop() - verticalSpacing;
            }
            rect.bottom = child.getBottom() + verticalSpacing;

            // 设置
            divider.setBounds(rect);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // item position
        int column = position % spanCount; // item column

        // Example with spanCount 3, spacing 20 and edgeSpacing 16: position 3 is column 0 (left
        // 16, right 10), position 4 is column 1 (10, 10), and position 5 is column 2 (10, 16).
        outRect.left = column == 0 ? edgeSpacing : spacing / 2;
        outRect.right = column == spanCount - 1 ? edgeSpacing : spacing / 2;

        if (position < spanCount) {
            outRect.top = 0; // item top
        }
        // Every row gets verticalSpacing below it, and the first row, positions below spanCount,
        // gets a top offset of 0.
        outRect.bottom = verticalSpacing; // item bottom
    }
}
