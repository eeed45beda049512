/*
 * Lays out a RecyclerView backed by the base adapter and checks several paths. An ordinary item is
 * bound through the holder returned by onCreateHolder. The item built with Integer.MAX_VALUE gets
 * a LoadingMoreHolderRecycle showing that item's text. A click on the first row reaches the
 * listener with position 0. Calling setData on the loading holder must also update its subtitle.
 */
package com.quavatro.ingkee.base.ui.recycleview.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItemModel;
import com.quavatro.ingkee.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.quavatro.ingkee.base.ui.recycleview.helper.OnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InkeBaseRecyclerAdapterTest {

    /** Like the app's holders that override setData while the adapter calls bindData. */
    static class TextHolder extends BaseRecycleViewHolder<String> {
        TextHolder(View itemView) {
            super(itemView);
        }

        /**
         * Writes item@position, so the assertion can check both the text and the position the
         * adapter passed, for example first@0 for the first row.
         */
        @Override
        public void setData(String item, int position) {
            ((TextView) itemView).setText(item + "@" + position);
        }
    }

    @Test
    public void listShowsItemsAndLoadingRowThroughOnCreateHolderAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InkeBaseRecyclerAdapter adapter = new InkeBaseRecyclerAdapter(activity) {
            @Override
            public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                // Only ordinary rows come from here, because the loading row is expected to be a
                // LoadingMoreHolderRecycle rather than a TextHolder.
                return new TextHolder(new TextView(parent.getContext()));
            }
        };
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseRecycleViewHolder holder, int position) {
                clicked.add(position);
            }
        });
        // The second constructor argument is the text each row shows, and Integer.MAX_VALUE marks
        // the entry that becomes the loading row.
        adapter.setData(Arrays.asList(new ListItemModel(1, "first"), new ListItemModel(Integer.MAX_VALUE, "loading")));

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // An exact 480 by 800 measure and layout make the RecyclerView create and bind its rows
        // without a window, and 800 pixels leaves room for both rows.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        assertEquals(2, recyclerView.getChildCount());
        assertEquals("first@0", ((TextView) recyclerView.getChildAt(0)).getText().toString());
        // The second child is looked up by its holder to confirm the adapter used its own loading
        // holder for the Integer.MAX_VALUE item.
        RecyclerView.ViewHolder loadingHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(1));
        assertTrue(loadingHolder instanceof LoadingMoreHolderRecycle);
        assertEquals("loading", ((TextView) loadingHolder.itemView.findViewById(R.id.subtitle)).getText().toString());

        // Only the first row is clicked, so the listener should have recorded position 0 once and
        // nothing else.
        recyclerView.getChildAt(0).performClick();
        assertEquals(Arrays.asList(0), clicked);

        // A caller binding through setData reaches a holder that overrides bindData.
        ((LoadingMoreHolderRecycle) loadingHolder).setData("no more", 1);
        assertEquals("no more", ((TextView) loadingHolder.itemView.findViewById(R.id.subtitle)).getText().toString());
    }
}
