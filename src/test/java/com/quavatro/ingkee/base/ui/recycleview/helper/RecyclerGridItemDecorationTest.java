/*
 * Checks the insets RecyclerGridItemDecoration gives to items in a three-column grid of six items
 * laid out at 300 by 300. With the constructor values 3, 20, 8 and 16, the second row should get
 * 16 on the outer side of each edge column and 10, half of 20, on every inner side. Each of those
 * items should have 8 at the bottom and 0 at the top.
 */
package com.quavatro.ingkee.base.ui.recycleview.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RecyclerGridItemDecorationTest {

    /**
     * Asks the layout manager for the insets the decoration adds to the view at this adapter
     * position, and it needs a bound holder at that position, or the lookup returns null.
     */
    private static Rect offsets(RecyclerView list, int position) {
        Rect rect = new Rect();
        list.getLayoutManager().calculateItemDecorationsForChild(list.findViewHolderForAdapterPosition(position).itemView, rect);
        return rect;
    }

    @Test
    public void gridItemsGetTheEdgeAndInnerSpacingOfTheirColumn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.addItemDecoration(new RecyclerGridItemDecoration(3, 20, 8, 16));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Layout must happen before offsets is called, since positions 3 to 5 need bound holders.
        list.layout(0, 0, 300, 300);

        // Position 3 is the first column of the second row, with edge 16 on the left, and position
        // 5 mirrors it on the right.
        assertEquals(new Rect(16, 0, 10, 8), offsets(list, 3));
        assertEquals(new Rect(10, 0, 10, 8), offsets(list, 4));
        assertEquals(new Rect(10, 0, 16, 8), offsets(list, 5));
    }
}
